// Moved out of the build: library internals (Coil ViewSizeResolver kind 0, Ktor Android engine kind 20, kotlinx.coroutines kinds 22 and else) of app.dispatch.LambdaDispatcher.
            // Kinds 0 and 22, and every kind not listed here, go to the Throwable overload, so p1
            // must then be a Throwable.
            0 -> invoke(p1 as Throwable)
            /**
             * Kind 20 turns a finished HttpURLConnection into a response object built from the
             * status, a body channel, the lowercased headers and the call context.
             */
            20 -> {
                val connection = p1 as HttpURLConnection
                val responseCode = connection.responseCode
                val responseMessage = connection.responseMessage
                // A reason phrase sent by the server wins. Otherwise the status is looked up in
                // gl.x_2.p by its code, and a code missing from that table gets the text "Unknown
                // Status Code".
                val status = if (responseMessage != null) {
                    gl.x_2(responseCode, responseMessage)
                } else {
                    (gl.x_2.p[responseCode] as gl.x_2?) ?: gl.x_2(responseCode, "Unknown Status Code")
                }
                val callContext = primary as CoroutineContext
                val request = secondary as cl.d_2
                // HttpURLConnection.getInputStream throws IOException for error responses such as
                // 404, so the body is then read from errorStream instead. Either stream may be
                // null, which leads to the empty-body branch.
                val stream = try {
                    connection.inputStream?.buffered()
                } catch (e: IOException) {
                    connection.errorStream?.buffered()
                }
                val body = if (stream != null) {
                    // The buffered stream is adapted into a byte channel that runs in callContext.
                    // When a channel results, it goes to sd.h_2.M0 with the request and a context
                    // derived from callContext. Both a missing stream and a missing channel fall
                    // back to the same g0_2.a() body.
                    val channel = io.ktor.utils.io.o0_2.c(
                        ip.o1_2.c,
                        callContext,
                        true,
                        io.ktor.utils.io.jvm.javaio.l_2(ul.a_2.a, stream, null)
                    ).d
                    if (channel != null) {
                        sd.h_2.M0(ip.n0.a(callContext), channel, request)
                    } else {
                        io.ktor.utils.io.g0_2.a()
                    }
                } else {
                    io.ktor.utils.io.g0_2.a()
                }
                // Header names are lowercased with the default locale. HttpURLConnection reports
                // the status line under a null key, which maps to "" and is then dropped by the
                // isNotBlank filter, as is any other blank name.
                val headers = connection.headerFields
                    .mapKeys { it.key?.lowercase(Locale.getDefault()) ?: "" }
                    .filter { it.key.isNotBlank() }
                // For this kind, primary, secondary and tertiary must hold the CoroutineContext,
                // the cl.d_2 request and a wl.b_2. Any other types fail with ClassCastException at
                // their casts.
                return cl.f_2(status, tertiary as wl.b_2, gl.r_2(headers), gl.w_2.e, body, callContext)
            }
            22 -> invoke(p1 as Throwable)
            else -> invoke(p1 as Throwable)
    /**
     * This is the Throwable entry point. kind decides how the three stored arguments are read, and
     * no branch reads the throwable itself.
     */
    operator fun invoke(p1: Throwable) {
        when (kind) {
            0 -> {
                val resolver = primary as e1.e_2
                val vto = secondary as ViewTreeObserver
                val listener = tertiary as e1.i_2
                // ViewTreeObserver methods throw IllegalStateException once the observer is no
                // longer alive. The stored observer is therefore used only while alive; otherwise
                // the listener is removed from the current observer of the view held in
                // resolver.a.
                if (vto.isAlive) {
                    vto.removeOnPreDrawListener(listener)
                } else {
                    resolver.a.viewTreeObserver.removeOnPreDrawListener(listener)
                }
            }

            // Reports an undelivered element through the coroutine exception handler.
            22 -> {
                // Nothing is reported when primary is the kp.n_2.l marker. Otherwise the handler
                // and primary go to zq.f_2.j, and any exception it returns is passed with the
                // context to ip.j0_2.a.
                if (primary !== kp.n_2.l) {
                    val handler = (secondary as kp.l_2).d
                    val context = (tertiary as pp.g_2).c
                    val exception = zq.f_2.j(handler, primary, null)
                    if (exception != null) {
                        ip.j0_2.a(context, exception)
                    }
                }
            }

            else -> {
                // This is the same reporting as kind 22 without the marker check. The handler
                // comes from primary, the value from secondary and the context from tertiary.
                val handler = primary as Function1<Any?, Unit>
                val context = tertiary as CoroutineContext
                val exception = zq.f_2.j(handler, secondary, null)
                if (exception != null) {
                    ip.j0_2.a(context, exception)
                }
            }
        }
    }

