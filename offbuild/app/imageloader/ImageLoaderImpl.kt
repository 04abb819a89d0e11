/*
 * Runs image requests for targets and listeners. Construction extends the given component registry
 * with built-in mappers, keyers, fetcher factories and a bitmap decoder factory, then puts an
 * engine interceptor after the registry's interceptors. enqueue starts execute on a main-thread
 * supervisor scope. execute merges the loader defaults into the request and takes a placeholder
 * from the memory cache or the request. It tells the target and listener the request has started,
 * runs the interceptor chain on the request's dispatcher, and passes the result to onSuccess or
 * onError. Other failures are caught and turned into error results, while cancellation is
 * rethrown.
 */
package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import coil.request.BaseRequestDelegate
import coil.request.RequestDelegate
import coil.request.ViewTargetRequestDelegate
import coil.target.GenericViewTarget
import decoders.BitmapDecoderFactory
import disposables.SimpleDisposable
import fetch.FetcherFactory
import fetch.HttpUriFetcherFactory
import imagerequest.DefaultRequestOptions
import imagerequest.Disposable
import imagerequest.ErrorResult
import imagerequest.ImageRequest
import imagerequest.ImageResult
import imagerequest.NullRequestData
import imagerequest.NullRequestDataException
import imagerequest.SuccessResult
import imagetarget.ImageTarget
import interception.EngineInterceptor
import interception.InterceptorChain
import keyers.FileKeyer
import keyers.UriKeyer
import listutils.toImmutableList
import mappers.Mapper
import memorycache.TieredMemoryCache
import requestservice.RequestService
import transition.NoneTransition
import transition.TransitionTarget
import utils.ImageLoaderOptions
import utils.SystemCallbacks
import utils.awaitStarted
import utils.requestManager
import utils.resolveDrawable
import web.WebUrl
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * memoryCacheLazy is read through the delegated memoryCache property, so the cache is first
 * obtained when execute runs. diskCacheLazy and callFactoryLazy are passed unopened to the HTTP
 * fetcher factory.
 */
internal class ImageLoaderImpl(
    private val context: Context,
    val defaults: DefaultRequestOptions,
    val memoryCacheLazy: Lazy<TieredMemoryCache?>,
    diskCacheLazy: Lazy<*>,
    callFactoryLazy: Lazy<*>,
    componentRegistry: ComponentRegistry,
    options: ImageLoaderOptions
) : ImageLoader {

    /**
     * With SupervisorJob, one request that fails does not cancel the other requests started from
     * this scope. Dispatchers.Main.immediate lets a request enqueued on the main thread start
     * without a redispatch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + LoaderExceptionHandler(this))
    /**
     * Built before requestService because requestService takes it as an argument; it is registered
     * with the context in the second init block.
     */
    private val systemCallbacks = SystemCallbacks(this, context, options.networkObserverEnabled)
    private val requestService = RequestService(this, systemCallbacks)
    private val memoryCache by memoryCacheLazy
    private val components: ComponentRegistry

    init {
        // The builder is seeded from the given registry, and the built-in entries below are added
        // to it.
        val builder = ComponentRegistryBuilder(componentRegistry)
        // Mapper and FetcherFactory pick their variant from the number they get.
        builder.addMapper(Mapper(2), WebUrl::class.java)
        builder.addMapper(Mapper(5), String::class.java)
        builder.addMapper(Mapper(1), Uri::class.java)
        builder.addMapper(Mapper(4), Uri::class.java)
        builder.addMapper(Mapper(3), Int::class.javaObjectType)
        builder.addMapper(Mapper(0), ByteArray::class.java)
        // Keyers and decoder factories are added straight to the builder's lists; those same lists
        // are turned into the registry's lists below.
        val keyers = builder.keyers
        keyers.add(Pair(UriKeyer(), Uri::class.java))
        keyers.add(Pair(FileKeyer(options.useFileLastModified), File::class.java))
        // Only the lazies are passed here, so the call factory and disk cache are not created
        // while the loader is built.
        builder.addFetcher(HttpUriFetcherFactory(callFactoryLazy, diskCacheLazy, options.respectCacheHeaders), Uri::class.java)
        builder.addFetcher(FetcherFactory(5), File::class.java)
        builder.addFetcher(FetcherFactory(0), Uri::class.java)
        builder.addFetcher(FetcherFactory(3), Uri::class.java)
        builder.addFetcher(FetcherFactory(6), Uri::class.java)
        builder.addFetcher(FetcherFactory(4), Drawable::class.java)
        builder.addFetcher(FetcherFactory(1), Bitmap::class.java)
        builder.addFetcher(FetcherFactory(2), ByteBuffer::class.java)
        val decoderFactories = builder.decoderFactories
        decoderFactories.add(BitmapDecoderFactory(options.decoderParallelism, options.exifOrientationPolicy))
        // Must be assigned in this init block, which runs before the interceptors initializer
        // below; Kotlin runs initializers in the order they are declared, so moving that property
        // above this block would read components before it is set.
        components = ComponentRegistry(
            builder.interceptors.toImmutableList(),
            builder.mappers.toImmutableList(),
            keyers.toImmutableList(),
            builder.fetcherFactories.toImmutableList(),
            decoderFactories.toImmutableList()
        )
    }

    /**
     * The engine interceptor goes last, so every interceptor from the registry runs before it.
     */
    private val interceptors = components.interceptors + EngineInterceptor(this, requestService)
    private val shutdown = AtomicBoolean(false)

    init {
        // Runs after every field above is set, so the callbacks never see a partly built loader.
        context.registerComponentCallbacks(systemCallbacks)
    }

    /**
     * This returns at once while the work runs on scope. A view target gets the disposable from
     * its view's request manager; any other target gets a fresh SimpleDisposable. Either is bound
     * to the running job, so disposing it cancels the request.
     */
    override fun enqueue(request: ImageRequest): Disposable {
        // Type 0 makes execute wait for the lifecycle to start. Non-cancellation failures come
        // back as an ErrorResult, so the deferred normally completes with a value.
        val job = scope.async { execute(request, 0) }
        val target = request.target
        return if (target is GenericViewTarget<*>) requestManager(target.b()).getDisposable(job) else SimpleDisposable(job)
    }

    /**
     * Only type 0 waits for the lifecycle; any other value skips that wait.
     */
    private suspend fun execute(initialRequest: ImageRequest, type: Int): ImageResult {
        val job = coroutineContext.job
        val lifecycle = initialRequest.lifecycle
        val initialTarget = initialRequest.target
        // View targets get a delegate built from the loader, the first request, the target, the
        // lifecycle and the job; every other target gets one built from the lifecycle and job
        // only.
        val requestDelegate: RequestDelegate = if (initialTarget is GenericViewTarget<*>) {
            ViewTargetRequestDelegate(requestService.imageLoader, initialRequest, initialTarget, lifecycle, job)
        } else {
            BaseRequestDelegate(lifecycle, job)
        }
        // Called before the try, so if it throws, the catch does not turn that into an ErrorResult
        // and the finally does not run.
        requestDelegate.a()

        // All later steps use this rebuilt request, which has the loader defaults and a
        // resolvedScale of 0. The delegate above still holds the first request.
        val builder = initialRequest.newBuilder()
        builder.defaults = defaults
        builder.resolvedScale = 0
        val request = builder.build()
        val eventListener = EventListener.NONE

        try {
            // Throwing inside the try sends this case through the catch below, so the target gets
            // an error result, not an exception.
            if (request.data == NullRequestData) {
                throw NullRequestDataException()
            }
            requestDelegate.c()
            // Enqueued requests wait until the lifecycle has started.
            if (type == 0) {
                request.lifecycle.awaitStarted()
            }

            val cache = memoryCache
            val placeholderBitmap = if (cache != null) {
                val key = request.memoryCacheKey
                // The strong cache is checked before the weak one; for example, a key found only
                // in the weak cache still gives a bitmap. With no key, there is no lookup.
                val cached = if (key != null) cache.strongCache.get(key) ?: cache.weakCache.get(key) else null
                cached?.bitmap
            } else {
                null
            }
            // A cached bitmap is wrapped with the request context's resources. Without one, the
            // placeholder comes from the request's drawable, its resource id or the default
            // placeholder.
            val placeholder = if (placeholderBitmap != null) {
                BitmapDrawable(request.context.resources, placeholderBitmap)
            } else {
                resolveDrawable(request, request.placeholderDrawable, request.placeholderResId, request.defaults.placeholder)
            }
            // The target and listener hear about the start before the size is resolved and before
            // the dispatcher is switched.
            request.target?.onStart(placeholder)
            request.listener?.onStart(request)

            val size = request.sizeResolver.size()
            val result = withContext(request.dispatcher) {
                // The chain starts at index 0, and its last argument is true only when the
                // placeholder came from the memory cache.
                InterceptorChain(request, interceptors, 0, request, size, eventListener, placeholderBitmap != null)
                    .proceed(request)
            }
            when (result) {
                is SuccessResult -> onSuccess(result, request.target, eventListener)
                is ErrorResult -> onError(result, request.target, eventListener)
            }
            return result
        } catch (throwable: Throwable) {
            // Rethrowing after onCancel lets the coroutine end as cancelled; the target gets no
            // onError call.
            if (throwable is CancellationException) {
                request.listener?.onCancel(request)
                throw throwable
            }
            // Every other throwable becomes an ErrorResult that is shown and returned, so execute
            // does not throw it.
            val result = requestService.errorResult(request, throwable)
            onError(result, request.target, eventListener)
            return result
        } finally {
            // Runs on success, on error and on cancellation alike.
            requestDelegate.b()
        }
    }

    /**
     * The target is updated before the listener. Non-transition targets, or no target at all, get
     * the drawable directly. A transition target gets the drawable directly only when the factory
     * returns NoneTransition; otherwise the transition runs.
     */
    private fun onError(result: ErrorResult, target: ImageTarget?, eventListener: EventListener) {
        val request = result.request
        if (target !is TransitionTarget) {
            target?.onError(result.drawable)
        } else {
            val transition = request.transitionFactory.create(target, result)
            if (transition !is NoneTransition) {
                transition.transition()
            } else {
                target.onError(result.drawable)
            }
        }
        request.listener?.onError(request, result)
    }

    /**
     * Same routing as onError, but with the success drawable and the listener's onSuccess.
     */
    private fun onSuccess(result: SuccessResult, target: ImageTarget?, eventListener: EventListener) {
        val request = result.request
        if (target !is TransitionTarget) {
            target?.onSuccess(result.drawable)
        } else {
            val transition = request.transitionFactory.create(target, result)
            if (transition !is NoneTransition) {
                transition.transition()
            } else {
                target.onSuccess(result.drawable)
            }
        }
        request.listener?.onSuccess(request, result)
    }
}
