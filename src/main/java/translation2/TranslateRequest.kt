package translation2

import com.garrinix.entities.model.TranslatedPrompt
import app.remoteconfig.ConfigHolder
import dispatch.LambdaDispatcher
import errors.NotAcceptableException
import errors.UnauthorizedException
import network.ApiService
import requests.HeaderDispatcher
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * The OptIn is required because KType.javaType is an experimental stdlib API.
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun translateRequest(
    api: ApiService,
    sourceLanguage: String,
    targetLanguage: String,
    prompt: String,
    input: String
): Result<TranslatedPrompt> {
    val client = api.client

    // The base URL is read on every call, so a changed config value applies to the next request.
    val host = ConfigHolder.baseUrl()
    val url = "${host}/android/language/translate"
    val formFields = LambdaDispatcher(sourceLanguage, targetLanguage, 6, prompt)
    val headers = HeaderDispatcher(7, api, input)

    val request = cl.c_2()
    ph.v0_2.j0(request, url)
    ph.v0_2.P(request, headers)
    request.d = dl.g_2(v5.k_2.n(formFields))
    request.c(null)
    request.d(gl.v_2.c)

    val res = el.l_2(request, client).c()

    // 200 decodes a TranslatedPrompt. 401 and 406 become typed exceptions without reading the
    // body. 400 and 415 wrap the body text in IllegalArgumentException. 500 and every other code
    // wrap it in IllegalStateException.
    when (res.g().c) {
        200 -> {
            // The converter receives the Java type, the KClass and the full KType together.
            val type = typeOf<TranslatedPrompt>()
            val response = res.b().a(t5.m_2.g0(type.javaType, TranslatedPrompt::class, type)) as TranslatedPrompt
            return Result.success(response)
        }
        401 -> {
            return Result.failure(UnauthorizedException())
        }
        406 -> {
            return Result.failure(NotAcceptableException())
        }
        415 -> {
            val type = typeOf<String>()
            val response = res.b().a(t5.m_2.g0(type.javaType, String::class, type)) as String
            return Result.failure(IllegalArgumentException(response))
        }
        400 -> {
            val type = typeOf<String>()
            val response = res.b().a(t5.m_2.g0(type.javaType, String::class, type)) as String
            return Result.failure(IllegalArgumentException(response))
        }
        500 -> {
            val type = typeOf<String>()
            val response = res.b().a(t5.m_2.g0(type.javaType, String::class, type)) as String
            return Result.failure(IllegalStateException(response))
        }
        else -> {
            val type = typeOf<String>()
            val response = res.b().a(t5.m_2.g0(type.javaType, String::class, type)) as String
            return Result.failure(IllegalStateException(response))
        }
    }
}
