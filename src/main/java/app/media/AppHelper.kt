/*
 * Gathers unrelated helpers: instance methods for a scaled JSON float reader and a binder
 * unwrapper, and companion utilities for click debouncing, offscreen project thumbnails, coroutine
 * construction, sticker lookups, system property parsing, an ad overlay launcher and easing
 * curves. The companion fields lastClickTime and instance are shared mutable state, written by
 * isRapidClick and getInstance. getInstance creates its own object rather than returning INSTANCE.
 * The thumbnail path needs a strict order: create the EGL surface, render the project into a
 * framebuffer, run the anti-alias pass, read the pixels, then tear down the GL objects.
 */
package app.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.GLES20
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import adlaunch.ClickIntentLauncher
import adutil.AdActivityLauncher
import ads.AdsGlobals
import binder.BinderFunction
import assets.AppContextHolder
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel
import com.google.android.gms.internal.ads.zzbfj
import com.prinevio.videoeditor.MyApplication
import com.prinevio.videoeditor.R
import com.prinevio.videoeditor.config.sticker.FxStickerConfig
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig
import com.prinevio.videoeditor.model.project.Project
import continuations.BaseContinuationImpl
import continuations.ContinuationImpl
import coroutines.Continuation
import coroutines.EmptyCoroutineContext
import app.gl.filter2.AntiAliasTextureFilter
import gl.GlFrameBuffer
import functions.SuspendFunction
import functions.SuspendFunction2
import egl.EglCore
import egl.GlUtils
import intrinsics.ContextReceiverSuspendLambda
import intrinsics.ReceiverSuspendLambda
import intrinsics.RestrictedReceiverSuspendLambda
import intrinsics.RestrictedSuspendLambda
import json.JsonReaderException
import json.JsonValueReader
import math.MathUtils
import parser.ValueMath
import parser.ValueProvider
import app.preview.TimelineRenderer
import app.preview.WatermarkDefaults
import runtime.SystemPropertyKeys
import lannevo.TypedAmount
import kotlin.math.cos

class AppHelper : BinderFunction, TypedAmount, ValueProvider<Any> {
    @Throws(JsonReaderException::class)
    override fun evaluate(reader: JsonValueReader, scale: Float): Any {
        // Reads one float and multiplies it by scale, so a read value of 2.5 with scale 2 gives
        // 5.0; a JsonReaderException from the read propagates.
        return ValueMath.readFloat(reader) * scale
    }

    fun getAmount(): Int = 1

    fun getType(): String = ""

    fun findStickerById(id: String?): FxStickerConfig = FxStickerConfig.getById(id)


    /**
     * The cast throws if value is null or not an IBinder, before zzbfj.zzb is reached.
     */
    override fun unwrapBinder(value: Any?): Any? {
        val binder: IBinder = value as IBinder
        return zzbfj.zzb(binder)
    }

    companion object {
        /**
         * Holds the time in milliseconds of the last click that isRapidClick accepted; rapid
         * clicks do not update it.
         */
        @JvmField
        var lastClickTime: Long = 0L

        /** 是否快速点击 **/
        @JvmStatic
        fun isRapidClick(): Boolean {
            val clickTime = System.currentTimeMillis()
            // The window counts from the last accepted click, not the last tap: taps at 10000,
            // 10500 and 11000 ms give false, true and false.
            return if (clickTime - lastClickTime < 800) {
                true
            } else {
                lastClickTime = clickTime
                false
            }
        }

        /**
         * Created eagerly and never returned by getInstance.
         */
        @JvmField
        val INSTANCE: AppHelper = AppHelper()

        @JvmStatic
        fun getInstance(): AppHelper {
            // Checks and creates with no lock; the first call stores a new object that later calls
            // return.
            if (instance == null) {
                instance = AppHelper()
            }
            return instance!!
        }

        @JvmField
        var instance: AppHelper? = null


        @JvmStatic
        fun checkParallelism(level: Int) {
            // Zero or a negative level throws IllegalArgumentException.
            require(level >= 1) { "Expected positive parallelism level, but got $level" }
        }

        @JvmStatic
        fun createProjectThumb(project: Project, type: Int, frameTime: Long): Bitmap? {
            // A fresh EGL context and offscreen surface let the frame render without any view;
            // both are destroyed in the finally block.
            val glCore = EglCore(null, 0)
            // 目标尺寸
            val targetSize = MathUtils.fitSize(type, project.prw.toDouble() / project.prh)
            val surface = glCore.createOffscreenSurface(targetSize.width, targetSize.height)
            glCore.makeCurrent(surface)
            var bmp: Bitmap? = null
            // Non-null only while the renderer still needs releasing, so finally releases it only
            // when the normal path did not.
            var activeRenderer: TimelineRenderer? = null
            try {
                val renderer = TimelineRenderer(project, WatermarkDefaults.watermarkIcon, MyApplication.context.resources.getString(R.string.ka))
                activeRenderer = renderer
                renderer.initialize(null)
                renderer.seekTo(frameTime)
                val root = renderer.rootNode
                // If the framebuffer is null, nothing is drawn and the method returns null.
                val fb = GlFrameBuffer.createWithTexture(targetSize.width, targetSize.height)
                if (fb != null) {
                    root.renderAtOriginal(fb)
                    // The composed frame now lives in fb's texture, so the renderer is freed
                    // before the filter pass.
                    renderer.release()
                    activeRenderer = null
                    // 应用AntiAlias滤镜
                    val resultFrame = AntiAliasTextureFilter()
                    resultFrame.ensureProgram()
                    resultFrame.setViewport(0, 0, targetSize.width, targetSize.height)
                    GLES20.glUseProgram(resultFrame.program)
                    resultFrame.bindTexture("inputImageTexture", fb.attachedTexture)
                    val vertexMatrixBuffer = resultFrame.vertexMatrixBuffer
                    // An identity vertex matrix maps the texture unchanged onto the full viewport
                    // set above.
                    vertexMatrixBuffer.setIdentity()
                    vertexMatrixBuffer.commit()
                    resultFrame.drawWith(null)
                    // Reads the filtered frame back from the current offscreen surface. This is
                    // the last step of the try, so any earlier exception leaves bmp null.
                    bmp = GlUtils.readPixels(0, 0, targetSize.width, targetSize.height)
                }
            } catch (th: Exception) {
                Log.e("ProjectThumbUtil", "createThumb: ", th)
            } finally {
                // Release errors are caught and logged here so the EGL teardown below still runs.
                try {
                    activeRenderer?.release()
                } catch (th: Exception) {
                    Log.e("ProjectThumbUtil", "createThumb: ", th)
                }
                // Detaches the context before the surface and EglCore are destroyed.
                glCore.makeNothingCurrent()
                EGL14.eglDestroySurface(glCore.eglDisplay, surface)
                glCore.release()
            }
            return bmp
        }


        /**
         * A BaseContinuationImpl builds its own continuation through create. Any other block is
         * wrapped: the restricted wrapper is used when completion's context is
         * EmptyCoroutineContext.INSTANCE by identity, and the context-carrying wrapper otherwise.
         */
        @JvmStatic
        fun createCoroutine(
            block: SuspendFunction<Continuation<Any?>, Any?>,
            completion: Continuation<Any?>
        ): Continuation<Any?> =
            if (block is BaseContinuationImpl) {
                block.create(completion)
            } else {
                val context = completion.getContext()
                if (context === EmptyCoroutineContext.INSTANCE) {
                    RestrictedSuspendLambda(completion, block)
                } else {
                    ReceiverSuspendLambda(completion, context, block)
                }
            }

        /**
         * Same choice as createCoroutine, with receiver passed through to create or to the
         * wrapper.
         */
        @JvmStatic
        fun createReceiverCoroutine(
            block: SuspendFunction2,
            receiver: Any?,
            completion: Continuation<Any?>
        ): Continuation<Any?> =
            if (block is BaseContinuationImpl) {
                block.create(receiver, completion)
            } else {
                val context = completion.getContext()
                if (context === EmptyCoroutineContext.INSTANCE) {
                    RestrictedReceiverSuspendLambda(completion, block, receiver)
                } else {
                    ContextReceiverSuspendLambda(completion, context, block, receiver)
                }
            }

        @JvmStatic
        fun getNormalStickerBitmap(id: String?): Bitmap? {
            val info: NormalStickerConfig = NormalStickerConfig.getById(id)
            val helper: AppContextHolder = AppContextHolder.getInstance()
            // A config whose file is "a.png" loads "stickerres/a.png".
            return helper.loadBitmap("stickerres/" + info.file)
        }

        /**
         * Equal chars match at once. With ignoreCase, the upper-case forms are compared, and then
         * their lower-case forms as well, so 'a' and 'A' match through 'A' == 'A'.
         */
        @JvmStatic
        fun charsEqualIgnoreCase(a: Char, b: Char, ignoreCase: Boolean): Boolean {
            if (a == b) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperCaseA: Char = Character.toUpperCase(a)
            val upperCaseB: Char = Character.toUpperCase(b)
            return if (upperCaseA == upperCaseB) {
                true
            } else Character.toLowerCase(upperCaseA) == Character
                .toLowerCase(upperCaseB)
        }

        /**
         * Width and height come from the extra map as strings, so width "120" and height "80" give
         * [120, 80]. A missing key throws RuntimeException, and a non-numeric value throws
         * NumberFormatException from toInt.
         */
        @JvmStatic
        fun getFxStickerSize(id: String?): IntArray {
            val info: FxStickerConfig = FxStickerConfig.getById(id)
            val width: String? = info.extra["width"]
            val height: String? = info.extra["height"]
            if (width == null || height == null) {
                throw RuntimeException("???$info $info")
            }
            return intArrayOf(width.toInt(), height.toInt())
        }

        @JvmStatic
        fun getNormalStickerSize(id: String?): IntArray {
            // Same lookup and failure rules as getFxStickerSize, using NormalStickerConfig.
            val info: NormalStickerConfig = NormalStickerConfig.getById(id)
            val width: String? = info.extra["width"]
            val height: String? = info.extra["height"]
            if (width == null || height == null) {
                throw RuntimeException("???$info $info")
            }
            return intArrayOf(width.toInt(), height.toInt())
        }



        @JvmStatic
        fun intercept(continuation: Continuation<Any?>): Continuation<Any?> {
            // Only a ContinuationImpl is intercepted; any other continuation is returned
            // unchanged.
            return (continuation as? ContinuationImpl)?.intercepted() ?: continuation
        }

        @JvmStatic
        fun parseLongProperty(
            key: String,
            default: Long,
            min: Long = 1,
            max: Long = Long.MAX_VALUE
        ): Long {
            // An unset property returns default with no range check. A set value must parse as a
            // Long within min..max, otherwise IllegalStateException is thrown: "0" fails with the
            // default min of 1, and "abc" fails as unrecognized.
            val value = getSystemProperty(key)
            return if (value == null) {
                default
            } else {
                val longOrNull = value.toLongOrNull()
                longOrNull?.also {
                    check(it in min..max) { "System property '$key' should be in range $min..$max, but is '$it'" }
                } ?: error("System property '$key' has unrecognized value '$value'")
            }
        }

        /**
         * Bounds widen to Long and the result narrows back; because min and max are Ints, any
         * value that passes the range check fits in an Int.
         */
        @JvmStatic
        fun parseIntProperty(
            key: String,
            default: Int,
            min: Int = 1,
            max: Int = Int.MAX_VALUE
        ): Int = parseLongProperty(key, default.toLong(), min.toLong(), max.toLong()).toInt()

        @JvmStatic
        fun getSystemProperty(key: String): String? {
            // loads SystemPropertyKeys before the property is read
            SystemPropertyKeys.state
            // A SecurityException counts as unset, so callers fall back to their default.
            return try {
                System.getProperty(key)
            } catch (e: SecurityException) {
                null
            }
        }

        @JvmStatic
        fun getBooleanProperty(key: String, default: Boolean): Boolean {
            val value: String? = getSystemProperty(key)
            // toBoolean is true only for "true" in any letter case. A set value such as "1" or
            // "yes" gives false, not default.
            return value?.toBoolean() ?: default
        }


        /**
         * Takes one of two paths. When o is 4 and g is null, it calls onAdClicked on f and zzdG on
         * y when they are present, then passes e, m and e.m to ClickIntentLauncher. Otherwise it
         * starts the ad activity with the parcel attached.
         */
        @JvmStatic
        fun launchAdOverlay(
            activity: Context,
            adOverlay: AdOverlayInfoParcel,
            shouldSetOnOverlayOpened: Boolean
        ) {
            if (adOverlay.o == 4 && adOverlay.g == null) {
                val clickListener = adOverlay.f
                clickListener?.onAdClicked()
                val clickHandler = adOverlay.y
                clickHandler?.zzdG()
                val overlayActivity: Activity? = adOverlay.h.zzi()
                val intentInfo = adOverlay.e
                var activityContext = activity
                // The activity from zzi replaces the given context only when e exists, its n flag
                // is true and an activity was returned.
                if (intentInfo != null && intentInfo.n && overlayActivity != null) {
                    activityContext = overlayActivity
                }
                AdsGlobals.instance.clickLauncher
                ClickIntentLauncher.launch(activityContext, intentInfo, adOverlay.m, if (intentInfo != null) intentInfo.m else null)
                return
            }
            val intent = Intent()
            // Sets the target component by class name within the package of the given context.
            intent.setClassName(activity, "com.google.android.gms.ads.AdActivity")
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlay.q.isClientJar)
            intent.putExtra("shouldCallOnOverlayOpened", shouldSetOnOverlayOpened)
            // The parcel sits in a one-entry Bundle, stored under the same key as the intent
            // extra.
            val clientSetting = Bundle(1)
            clientSetting.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlay)
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", clientSetting)
            // A context that is not an Activity gets an extra launch flag before startActivity.
            if (activity !is Activity) {
                intent.addFlags(268435456)
            }
            AdsGlobals.instance.activityLauncher
            AdActivityLauncher.startActivity(activity, intent)
        }

        @JvmStatic
        fun cosineEase(t: Float): Float {
            // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends; t = 0.25 gives
            // about 0.146.
            return 0.5f * (1f - cos(t * Math.PI).toFloat())
        }

        @JvmStatic
        fun easeInOutCubic(t: Float): Float {
            return t.let {
                // The two halves meet at 0.5. For example, t = 0.25 gives 4·0.015625 = 0.0625, and
                // t = 0.75 gives (-0.5)³/2 + 1 = 0.9375.
                if (it < 0.5) 4 * it * it * it else (it * 2 - 2).let { tmp -> (tmp * tmp * tmp) / 2 + 1 }
            }
        }

        @JvmStatic
        fun easeInOutQuad(t: Float): Float {
            // At t = 0.5 both branches give 0.5; t = 0.75 gives 3 - 1.125 - 1 = 0.875.
            return if (t < 0.5) 2 * t * t else t * 4 + -2 * t * t - 1
        }


        /**
         * Holds 22 attribute ids, so any index into the array depends on this order.
         */
        @JvmField
        val STICKER_ATTRS: IntArray = intArrayOf(
            R.attr.sa, R.attr.sb, R.attr.sf, R.attr.sg, R.attr.sh, R.attr.si, R.attr.sj,
            R.attr.sk, R.attr.st, R.attr.t4, R.attr.tg, R.attr.tj, R.attr.tk, R.attr.tl, R.attr.tn, R.attr.to,
            R.attr.tp, R.attr.tq, R.attr.tr, R.attr.ts, R.attr.tt, R.attr.tu
        )
    }
}
