/*
 * Stand-in for the native library "native-activity", the app's native program (the host that
 * creates the controls through JNI). It has one JNI function for every native method of
 * com.midadex.library. Each hands its method name and its arguments (an object argument as
 * String.valueOf of it) to nativestub.NativeCalls.call, and a method that returns a boolean
 * returns that call's answer.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static jboolean rec(JNIEnv *env, const char *name, const char *format, ...)
{
    char args[4096];
    va_list list;
    va_start(list, format);
    vsnprintf(args, sizeof args, format, list);
    va_end(list);
    jclass calls = (*env)->FindClass(env, "nativestub/NativeCalls");
    jmethodID call = (*env)->GetStaticMethodID(env, calls, "call", "(Ljava/lang/String;Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, calls, call, (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, args));
}

/* String.valueOf(object), copied into buffer. */
static const char *str(JNIEnv *env, jobject object, char *buffer, size_t size)
{
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring text = (jstring)(*env)->CallStaticObjectMethod(env, string, valueOf, object);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return buffer;
}

#define FN(type, cls, name) JNIEXPORT type JNICALL Java_com_midadex_library_##cls##_##name
#define S(o, b) str(env, o, b, sizeof b)
#define B(v) ((v) ? "true" : "false")

FN(void, LJNativeActivity, nativeOnActivityResult)(JNIEnv *env, jobject self, jint request, jstring paths)
{ char a[2048]; rec(env, "nativeOnActivityResult", "%d, %s", request, S(paths, a)); }

FN(void, LJAmazonObserver, nativeOnAmazonPurchaseResult)(JNIEnv *env, jobject self, jboolean ok)
{ rec(env, "nativeOnAmazonPurchaseResult", "%s", B(ok)); }
FN(void, LJAmazonObserver, nativeOnAmazonItemDataResult)(JNIEnv *env, jobject self, jobject items)
{ char a[1024]; rec(env, "nativeOnAmazonItemDataResult", "%s", S(items, a)); }
FN(void, LJAmazonObserver, nativeOnAmazonPurchaseUpdateResult)(JNIEnv *env, jobject self, jboolean ok)
{ rec(env, "nativeOnAmazonPurchaseUpdateResult", "%s", B(ok)); }

FN(jboolean, LJDialog, nativeOnOptionsItemSelected)(JNIEnv *env, jobject self, jint handler, jint item)
{ return rec(env, "nativeOnOptionsItemSelected", "%d, %d", handler, item); }
FN(jboolean, LJDialog, nativeOnBackPressed)(JNIEnv *env, jobject self, jint dialog)
{ return rec(env, "nativeOnBackPressed", "%d", dialog); }

FN(void, LJAbsoluteLayout, nativeOnDraw)(JNIEnv *env, jobject self, jint painter, jobject canvas)
{ char a[1024]; rec(env, "nativeOnDraw", "%d, %s", painter, S(canvas, a)); }
FN(jboolean, LJAbsoluteLayout, nativeOnTouch)(JNIEnv *env, jobject self, jint handler, jobject event)
{ char a[1024]; return rec(env, "nativeOnTouch", "%d, %s", handler, S(event, a)); }
FN(void, LJAbsoluteLayout, nativeOnLayout)(JNIEnv *env, jobject self)
{ rec(env, "nativeOnLayout", ""); }
FN(void, LJSizeChangedRunnable, nativeOnSizeChanged)(JNIEnv *env, jobject self, jint window, jint xNew, jint yNew, jint xOld, jint yOld)
{ rec(env, "nativeOnSizeChanged", "%d, %d, %d, %d, %d", window, xNew, yNew, xOld, yOld); }

FN(void, LJComboBox, nativeOnItemClick)(JNIEnv *env, jobject self, jint window, jint command, jint position)
{ rec(env, "nativeOnItemClick", "%d, %d, %d", window, command, position); }
FN(void, LJListAdapter, nativeOnCheckedChanged)(JNIEnv *env, jobject self, jint window, jint command, jint index)
{ rec(env, "nativeOnCheckedChanged", "%d, %d, %d", window, command, index); }
FN(void, LJNativeListViewOnItemClickListener, nativeListViewOnItemClick)(JNIEnv *env, jobject self, jint window, jint id, jint position)
{ rec(env, "nativeListViewOnItemClick", "%d, %d, %d", window, id, position); }
FN(void, LJNativeListViewOnItemSelectedListener, nativeListViewOnItemSelected)(JNIEnv *env, jobject self, jobject sender, jint window, jlong id)
{ char a[1024]; rec(env, "nativeListViewOnItemSelected", "%s, %d, %lld", S(sender, a), window, (long long)id); }
FN(void, LJNativeOnItemSelectedListener, nativeOnItemSelected)(JNIEnv *env, jobject self, jobject sender, jint window, jlong id)
{ char a[1024]; rec(env, "nativeOnItemSelected", "%s, %d, %lld", S(sender, a), window, (long long)id); }

FN(void, LJOpenGLRenderer, nativeOnSurfaceCreated)(JNIEnv *env, jobject self)
{ rec(env, "nativeOnSurfaceCreated", ""); }
FN(void, LJOpenGLRenderer, nativeOnSurfaceChanged)(JNIEnv *env, jobject self, jint control, jint width, jint height)
{ rec(env, "nativeOnSurfaceChanged", "%d, %d, %d", control, width, height); }
FN(void, LJOpenGLRenderer, nativeOnDraw)(JNIEnv *env, jobject self, jint control)
{ rec(env, "nativeOnDraw", "%d", control); }

FN(void, LJOpenGLControl, nativeOnTouch)(JNIEnv *env, jobject self, jint control, jobject event)
{ char a[1024]; rec(env, "nativeOnTouch", "%d, %s", control, S(event, a)); }
FN(void, LJOpenGLControl, nativeOnDraw)(JNIEnv *env, jobject self, jint control, jobject canvas)
{ char a[1024]; rec(env, "nativeOnDraw", "%d, %s", control, S(canvas, a)); }
FN(void, LJOpenGLControl, nativeOnSurfaceChanged)(JNIEnv *env, jobject self, jint control)
{ rec(env, "nativeOnSurfaceChanged", "%d", control); }
FN(void, LJOpenGLControl, nativeOnSurfaceDestroyed)(JNIEnv *env, jobject self, jint control)
{ rec(env, "nativeOnSurfaceDestroyed", "%d", control); }

FN(void, LJPaintControl, nativeOnTouch)(JNIEnv *env, jobject self, jint control, jobject event)
{ char a[1024]; rec(env, "nativeOnTouch", "%d, %s", control, S(event, a)); }
FN(void, LJPaintControl, nativeOnDraw)(JNIEnv *env, jobject self, jint control, jobject canvas)
{ char a[1024]; rec(env, "nativeOnDraw", "%d, %s", control, S(canvas, a)); }

FN(jboolean, LJNativeOnGestureListener, nativeOnSingleTapUp)(JNIEnv *env, jobject self, jint handler, jobject event)
{ char a[1024]; return rec(env, "nativeOnSingleTapUp", "%d, %s", handler, S(event, a)); }
FN(void, LJNativeOnGestureListener, nativeOnLongPress)(JNIEnv *env, jobject self, jint handler, jobject event)
{ char a[1024]; rec(env, "nativeOnLongPress", "%d, %s", handler, S(event, a)); }
FN(jboolean, LJNativeOnGestureListener, nativeOnScroll)(JNIEnv *env, jobject self, jint handler, jobject e1, jobject e2, jfloat dx, jfloat dy)
{ char a[1024], b[1024]; return rec(env, "nativeOnScroll", "%d, %s, %s, %g, %g", handler, S(e1, a), S(e2, b), dx, dy); }
FN(jboolean, LJNativeOnGestureListener, nativeOnFling)(JNIEnv *env, jobject self, jint handler, jobject e1, jobject e2, jfloat vx, jfloat vy)
{ char a[1024], b[1024]; return rec(env, "nativeOnFling", "%d, %s, %s, %g, %g", handler, S(e1, a), S(e2, b), vx, vy); }

FN(jboolean, LJNativeOnScaleGestureListener, nativeOnScaleBegin)(JNIEnv *env, jobject self, jint handler, jfloat scale, jfloat x, jfloat y)
{ return rec(env, "nativeOnScaleBegin", "%d, %g, %g, %g", handler, scale, x, y); }
FN(jboolean, LJNativeOnScaleGestureListener, nativeOnScale)(JNIEnv *env, jobject self, jint handler, jfloat scale, jfloat x, jfloat y)
{ return rec(env, "nativeOnScale", "%d, %g, %g, %g", handler, scale, x, y); }
FN(void, LJNativeOnScaleGestureListener, nativeOnScaleEnd)(JNIEnv *env, jobject self, jint handler, jfloat scale, jfloat x, jfloat y)
{ rec(env, "nativeOnScaleEnd", "%d, %g, %g, %g", handler, scale, x, y); }
