/*
 * Posts a translation request as form data to the translate path under the configured host and
 * turns the HTTP status into a Result. Headers come from HeaderDispatcher and form fields from
 * LambdaDispatcher. Only status 200 yields a TranslatedPrompt. Statuses 401 and 406 map to
 * dedicated exceptions without reading the body, and every other status reads the body as text
 * into the exception message.
 */
package translation2

import com.garrinix.entities.model.TranslatedPrompt
import app.remoteconfig.ConfigHolder
import app.dispatch.LambdaDispatcher
import errors.NotAcceptableException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.typeInfoImpl
import errors.UnauthorizedException
import network.ApiService
import requests.HeaderDispatcher
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * The OptIn is required because KType.javaType is an experimental stdlib API, and the request
 * body is set directly (Ktor marks that internal).
 */
@OptIn(ExperimentalStdlibApi::class, InternalAPI::class)
suspend fun translateRequest(
    api: ApiService,
    sourceLanguage: String,
    targetLanguage: String,
    prompt: String,
    token: String
): Result<TranslatedPrompt> {
    val client = api.client

    // The host is read from ConfigHolder on each call rather than being cached here.
    val host = ConfigHolder.baseUrl()
    val url = "${host}/android/language/translate"
    val formFields = LambdaDispatcher(prompt, sourceLanguage, 6, targetLanguage)
    val headers = HeaderDispatcher(7, api, token)

    val request = HttpRequestBuilder()
    request.url(url)
    // HeaderDispatcher writes its headers, built with the given token and the api, straight into
    // this builder.
    headers.applyHeaders(request)
    // LambdaDispatcher is invoked on the Parameters builder, so it alone decides which form fields
    // are sent.
    request.body = FormDataContent(Parameters.build { formFields(this) })
    request.bodyType = null
    request.method = HttpMethod.Post

    // The request runs once with no retry. A network error propagates as a thrown exception, not
    // as a failed Result.
    val res = HttpStatement(request, client).execute()

    when (res.status.value) {
        200 -> {
            val type = typeOf<TranslatedPrompt>()
            // The body is converted with the type information built above. A null body fails the
            // cast instead of producing a success.
            val response = res.call.bodyNullable(typeInfoImpl(type.javaType, TranslatedPrompt::class, type)) as TranslatedPrompt
            return Result.success(response)
        }
        401 -> {
            return Result.failure(UnauthorizedException())
        }
        406 -> {
            return Result.failure(NotAcceptableException())
        }
        // Statuses 415 and 400 both become IllegalArgumentException carrying the raw body. For
        // example, a 400 with body "bad lang" yields IllegalArgumentException("bad lang").
        415 -> {
            val type = typeOf<String>()
            val response = res.call.bodyNullable(typeInfoImpl(type.javaType, String::class, type)) as String
            return Result.failure(IllegalArgumentException(response))
        }
        400 -> {
            val type = typeOf<String>()
            val response = res.call.bodyNullable(typeInfoImpl(type.javaType, String::class, type)) as String
            return Result.failure(IllegalArgumentException(response))
        }
        // Status 500 and any status not listed above become IllegalStateException, with the
        // response text as the message.
        500 -> {
            val type = typeOf<String>()
            val response = res.call.bodyNullable(typeInfoImpl(type.javaType, String::class, type)) as String
            return Result.failure(IllegalStateException(response))
        }
        else -> {
            val type = typeOf<String>()
            val response = res.call.bodyNullable(typeInfoImpl(type.javaType, String::class, type)) as String
            return Result.failure(IllegalStateException(response))
        }
    }
}
