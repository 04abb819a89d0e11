// Stand-in for the app's backend server (not reachable here): image generation for text-to-image,
// remix, in-painting, variations, enhance/upscale, face fix and the art generators; prompt
// translation; feedback/report; prompt-from-image. No image model can be had, so every image is
// computed from the request: its size from the aspect ratio (or the input image and the scale),
// its colours from the prompt and the seed. Translation answers the text it was given. Feedback is
// kept (readable by tests), and so is every request. It is a plain JDK HTTP server on 127.0.0.1 and
// a free port: a test or the start example calls start() and points the app at the URL it returns
// (app.remoteconfig.ConfigHolder.setBaseUrl(url)), then stop().
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.abs

class BackendStandIn {

    /** One request as the stand-in received it. */
    data class Received(
        val path: String,
        val headers: Map<String, String>,
        val fields: Map<String, String>,
        val files: Map<String, ByteArray>,
    )

    /** Every request received, oldest first. */
    val received: MutableList<Received> = CopyOnWriteArrayList()

    /** The feedback/report requests received. */
    val feedback: List<Received> get() = received.filter { it.path == FEEDBACK }

    /** When set, every endpoint answers this HTTP status (with a short text) instead of its result. */
    @Volatile
    var forcedStatus: Int? = null

    /** Prompts holding one of these words are refused with 406, as the real backend refuses content. */
    val refusedWords: MutableSet<String> = mutableSetOf()

    /** When set, every answer waits this long first: a slow backend, so a run can be left midway. */
    @Volatile
    var delayMillis: Long = 0

    private var server: HttpServer? = null

    /** Starts on 127.0.0.1 and a free port; answers the base URL, e.g. "http://127.0.0.1:41234". */
    @Synchronized
    fun start(): String {
        server?.let { return url(it) }
        System.setProperty("java.awt.headless", "true")
        val created = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        created.executor = Executors.newFixedThreadPool(4)
        created.createContext("/") { exchange -> handle(exchange) }
        created.start()
        server = created
        return url(created)
    }

    @Synchronized
    fun stop() {
        server?.let { running ->
            running.stop(0)
            (running.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        }
        server = null
    }

    private fun url(server: HttpServer) = "http://127.0.0.1:${server.address.port}"

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.trimEnd('/')
            val headers = exchange.requestHeaders.entries.associate { (k, v) -> k to v.joinToString(",") }
            val body = exchange.requestBody.readBytes()
            val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            val (fields, files) = when {
                contentType.startsWith("multipart/form-data") -> parseMultipart(body, contentType)
                contentType.startsWith("application/x-www-form-urlencoded") -> parseForm(String(body)) to emptyMap()
                else -> emptyMap<String, String>() to emptyMap()
            }
            received.add(Received(path, headers, fields, files))
            if (delayMillis > 0) Thread.sleep(delayMillis)

            if (exchange.requestMethod != "POST") return answer(exchange, 405, "text/plain", "POST only".toByteArray())
            forcedStatus?.let { return answer(exchange, it, "text/plain", "Forced status $it".toByteArray()) }
            if (headers.entries.none { it.key.equals("Bearer", true) && it.value.isNotBlank() }) {
                return answer(exchange, 401, "text/plain", "Missing token".toByteArray())
            }
            val prompt = fields["prompt"] ?: fields["q"] ?: ""
            if (refusedWords.any { prompt.contains(it, ignoreCase = true) }) {
                return answer(exchange, 406, "text/plain", "Prompt refused".toByteArray())
            }
            when (path) {
                TRANSLATE -> answer(exchange, 200, JSON, """{"translatedText":${quote(fields["q"] ?: "")}}""".toByteArray())
                FEEDBACK -> answer(exchange, 200, JSON, """{"status":"ok"}""".toByteArray())
                PROMPT_FROM_IMAGE -> {
                    val image = files["image"]?.let(::read) ?: return badRequest(exchange, "image missing")
                    answer(exchange, 200, JSON, """{"prompt":${quote(describe(image))}}""".toByteArray())
                }
                else -> {
                    val image = render(path, fields, files) ?: return badRequest(exchange, "unknown endpoint or input missing")
                    answer(exchange, 200, "image/png", png(image))
                }
            }
        } catch (e: Exception) {
            answer(exchange, 500, "text/plain", (e.message ?: e.toString()).toByteArray())
        }
    }

    /** The image an endpoint answers, or null when its input is missing. */
    private fun render(path: String, fields: Map<String, String>, files: Map<String, ByteArray>): BufferedImage? {
        val prompt = fields["prompt"] ?: ""
        val seed = fields["seed"]?.toLongOrNull() ?: 0L
        val input = (files["image"])?.let(::read)
        return when (path) {
            "/android/image/generate", "/android/art/style" -> {
                val (w, h) = sizeFor(fields["aspect_ratio"] ?: "1:1")
                paint(w, h, prompt, seed)
            }
            "/android/image/inpaint" -> {
                val mask = files["mask"]?.let(::read) ?: return null
                input?.let { inPaint(it, mask, prompt, seed) }
            }
            "/android/image/variation" -> input?.let { blend(it, paint(it.width, it.height, prompt, seed + 1), 0.35f) }
            "/android/art/prompt", "/android/art/sketch", "/android/art/bitmap" -> input?.let {
                val strength = fields["strength"]?.toFloatOrNull()?.coerceIn(0f, 1f) ?: 0.5f
                blend(it, paint(it.width, it.height, prompt, seed), 0.2f + 0.6f * strength)
            }
            "/android/image/upscale" -> input?.let { scale(it, fields["scale"]?.toIntOrNull()?.coerceIn(1, 8) ?: 2) }
            "/android/image/facefix" -> input?.let(::brighten)
            else -> null
        }
    }

    companion object {
        const val TRANSLATE = "/android/language/translate"
        const val FEEDBACK = "/android/feedback"
        const val PROMPT_FROM_IMAGE = "/android/prompt/from-image"
        private const val JSON = "application/json"

        /** 512 on the long side, e.g. 9:16 -> 288 x 512. */
        fun sizeFor(aspectRatio: String): Pair<Int, Int> {
            val parts = aspectRatio.split(':').mapNotNull { it.trim().toIntOrNull() }
            if (parts.size != 2 || parts[0] <= 0 || parts[1] <= 0) return 512 to 512
            val (a, b) = parts
            return if (a >= b) 512 to 512 * b / a else 512 * a / b to 512
        }

        /** The main colour of a prompt's images: its hue comes from the prompt text. */
        fun promptColor(prompt: String): Color {
            val hue = abs(prompt.trim().lowercase().hashCode() % 360) / 360f
            return Color.getHSBColor(hue, 0.65f, 0.9f)
        }

        /** Background in the prompt's colour, with diagonal bands whose colour and width come from the seed. */
        fun paint(width: Int, height: Int, prompt: String, seed: Long): BufferedImage {
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            val g = image.createGraphics()
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g.color = promptColor(prompt)
            g.fillRect(0, 0, width, height)
            val seedHue = abs((seed * 2654435761L) % 360) / 360f
            g.color = Color.getHSBColor(seedHue, 0.5f, 0.6f)
            val band = 16 + (abs(seed) % 48).toInt()
            var x = -height
            while (x < width) {
                g.fillPolygon(intArrayOf(x, x + band, x + band + height, x + height), intArrayOf(0, 0, height, height), 4)
                x += band * 4
            }
            g.dispose()
            return image
        }

        fun blend(base: BufferedImage, over: BufferedImage, amount: Float): BufferedImage {
            val out = BufferedImage(base.width, base.height, BufferedImage.TYPE_INT_RGB)
            for (y in 0 until base.height) for (x in 0 until base.width) {
                out.setRGB(x, y, mix(base.getRGB(x, y), over.getRGB(x % over.width, y % over.height), amount))
            }
            return out
        }

        /** White (bright) mask pixels are redrawn in the prompt's image; the rest stays. */
        fun inPaint(image: BufferedImage, mask: BufferedImage, prompt: String, seed: Long): BufferedImage {
            val painted = paint(image.width, image.height, prompt, seed)
            val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
            for (y in 0 until image.height) for (x in 0 until image.width) {
                val m = mask.getRGB(x * mask.width / image.width, y * mask.height / image.height)
                val bright = ((m shr 16 and 255) + (m shr 8 and 255) + (m and 255)) / 3 > 127
                out.setRGB(x, y, if (bright) painted.getRGB(x, y) else image.getRGB(x, y))
            }
            return out
        }

        fun scale(image: BufferedImage, factor: Int): BufferedImage {
            val out = BufferedImage(image.width * factor, image.height * factor, BufferedImage.TYPE_INT_RGB)
            val g = out.createGraphics()
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            g.drawImage(image, 0, 0, out.width, out.height, null)
            g.dispose()
            return out
        }

        fun brighten(image: BufferedImage): BufferedImage {
            val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
            for (y in 0 until image.height) for (x in 0 until image.width) out.setRGB(x, y, mix(image.getRGB(x, y), 0xFFFFFF, 0.15f))
            return out
        }

        /** A prompt describing the image: its size and its average colour. */
        fun describe(image: BufferedImage): String {
            var r = 0L; var g = 0L; var b = 0L
            for (y in 0 until image.height) for (x in 0 until image.width) {
                val p = image.getRGB(x, y)
                r += p shr 16 and 255; g += p shr 8 and 255; b += p and 255
            }
            val n = (image.width.toLong() * image.height).coerceAtLeast(1)
            val hsb = Color.RGBtoHSB((r / n).toInt(), (g / n).toInt(), (b / n).toInt(), null)
            val names = listOf("red", "orange", "yellow", "green", "teal", "blue", "purple", "pink")
            val colour = when {
                hsb[2] < 0.2f -> "dark"
                hsb[1] < 0.15f -> if (hsb[2] > 0.8f) "white" else "grey"
                else -> names[((hsb[0] * 8).toInt()) % 8]
            }
            val shape = when {
                image.width > image.height -> "landscape"
                image.width < image.height -> "portrait"
                else -> "square"
            }
            return "A $shape picture in $colour tones, ${image.width}x${image.height}"
        }

        private fun mix(a: Int, b: Int, t: Float): Int {
            fun ch(shift: Int) = ((a shr shift and 255) * (1 - t) + (b shr shift and 255) * t).toInt().coerceIn(0, 255)
            return (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
        }

        fun png(image: BufferedImage): ByteArray =
            ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()

        fun read(bytes: ByteArray): BufferedImage? = ImageIO.read(ByteArrayInputStream(bytes))

        private fun quote(text: String): String = buildString {
            append('"')
            text.forEach { c ->
                when {
                    c == '"' -> append("\\\"")
                    c == '\\' -> append("\\\\")
                    c == '\n' -> append("\\n")
                    c < ' ' -> append(String.format("\\u%04x", c.code))
                    else -> append(c)
                }
            }
            append('"')
        }

        fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate { pair ->
            val i = pair.indexOf('=')
            if (i < 0) URLDecoder.decode(pair, "UTF-8") to ""
            else URLDecoder.decode(pair.substring(0, i), "UTF-8") to URLDecoder.decode(pair.substring(i + 1), "UTF-8")
        }

        /** Splits a multipart/form-data body into its text fields and its files (by part name). */
        fun parseMultipart(body: ByteArray, contentType: String): Pair<Map<String, String>, Map<String, ByteArray>> {
            val boundary = contentType.substringAfter("boundary=", "").trim('"').substringBefore(';')
            require(boundary.isNotEmpty()) { "no boundary" }
            val delimiter = "--$boundary".toByteArray()
            val fields = LinkedHashMap<String, String>()
            val files = LinkedHashMap<String, ByteArray>()
            var start = indexOf(body, delimiter, 0)
            while (start >= 0) {
                val partStart = start + delimiter.size
                if (partStart + 2 <= body.size && body[partStart] == '-'.code.toByte() && body[partStart + 1] == '-'.code.toByte()) break
                val next = indexOf(body, delimiter, partStart)
                if (next < 0) break
                // The part sits between the CRLF after the delimiter and the CRLF before the next one.
                val part = body.copyOfRange(partStart + 2, next - 2)
                val headerEnd = indexOf(part, "\r\n\r\n".toByteArray(), 0)
                if (headerEnd >= 0) {
                    val headers = String(part, 0, headerEnd)
                    val content = part.copyOfRange(headerEnd + 4, part.size)
                    val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
                    // Ktor writes the name unquoted when it needs no quotes (name=image).
                    val name = Regex("""(?:^|;|:)\s*name=(?:"([^"]*)"|([^;\s]+))""").find(disposition)
                        ?.groupValues?.let { it[1].ifEmpty { it[2] } }
                    if (name != null) {
                        if (disposition.contains("filename=")) files[name] = content else fields[name] = String(content)
                    }
                }
                start = next
            }
            return fields to files
        }

        private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
            outer@ for (i in from..data.size - pattern.size) {
                for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
                return i
            }
            return -1
        }

        private fun answer(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }

        private fun badRequest(exchange: HttpExchange, text: String) = answer(exchange, 400, "text/plain", text.toByteArray())
    }
}
