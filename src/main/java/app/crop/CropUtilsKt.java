/*
 * Collects unrelated static helpers: the crop view's styleable attribute ids, a debug-logging
 * refresh, array search, floor modulo, Kotlin Result helpers, precondition checks, ASCII-only case
 * conversion and comparison, compare-and-set loops and a view tag setter. The methods share no
 * state and need no call order. Only updateDebugLogging reads outside state, namely DebugFlags,
 * the system developer setting and DebugLogState under its lock.
 */
package app.crop;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.R;

import kotlin.jvm.functions.Function2;

import adlog.DebugLogUpdater;

import com.google.common.util.concurrent.ListenableFuture;
import ads.AdLog;
import ads.DebugFlags;
import ads.DebugLogState;

import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScopeKt;

import shared.SharedUtils;

import androidx.savedstate.SavedStateRegistryOwner;

import sun.misc.Unsafe;

public final class CropUtilsKt {
    /**
     * Values read through this array are indexed by position, so reordering the ids changes which
     * attribute each index returns.
     */
    public static final int[] cropViewAttrs = {R.attr.scv_animation_duration, R.attr.scv_animation_enabled, R.attr.scv_background_color, R.attr.scv_crop_enabled, R.attr.scv_crop_mode, R.attr.scv_frame_color, R.attr.scv_frame_stroke_weight, R.attr.scv_guide_color, R.attr.scv_guide_show_mode, R.attr.scv_guide_stroke_weight, R.attr.scv_handle_color, R.attr.scv_handle_shadow_enabled, R.attr.scv_handle_show_mode, R.attr.scv_handle_size, R.attr.scv_img_src, R.attr.scv_initial_frame_scale, R.attr.scv_min_frame_size, R.attr.scv_overlay_color, R.attr.scv_touch_padding};

    /**
     * Proceeds only when devSettingsFlag is true and the global developer setting is nonzero; a
     * failure reading that setting is logged and counts as disabled. An update is requested only
     * while DebugLogState.enabled is false, and its future's failures are logged, not awaited.
     */
    public static void updateDebugLogging(Context context) {
        boolean devSettingsFlagSet = (Boolean) DebugFlags.devSettingsFlag.get();
        boolean isDebugEnabled = false;
        if (devSettingsFlagSet) {
            try {
                if (Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0) {
                    isDebugEnabled = true;
                }
            } catch (Exception e) {
                AdLog.error("Fail to determine debug setting.", e);
            }
        }
        if (!isDebugEnabled) {
            return;
        }
        boolean loggingEnabled;
        // The flag is read under DebugLogState.lock, and the update request is made after the lock
        // is released.
        synchronized (DebugLogState.lock) {
            loggingEnabled = DebugLogState.enabled;
        }
        if (!loggingEnabled) {
            ListenableFuture<Void> updateRequest = new DebugLogUpdater(context).update();
            AdLog.info("Updating ad debug logging enablement.");
            SharedUtils.logFailures(updateRequest, "AdDebugLogUpdater.updateEnablement");
        }
    }

    /**
     * A null array is treated as empty. Elements are compared with Intrinsics.areEqual, so a null
     * element can be matched.
     */
    public static boolean containsElement(Object[] array, Object element) {
        int length;
        if (array != null) {
            length = array.length;
        } else {
            length = 0;
        }
        for (int i = 0; i < length; i++) {
            if (Intrinsics.areEqual(array[i], element)) {
                // i is never negative here, so the first match returns true.
                return i >= 0;
            }
        }
        return false;
    }

    /**
     * Linear scan; unlike containsElement, a null array throws NullPointerException.
     */
    public static boolean containsValue(int[] array, int value) {
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a positive divisor this moves a negative remainder into [0, divisor): floorMod(-7, 3)
     * gives -7 % 3 = -1, then -1 + 3 = 2. A zero divisor throws ArithmeticException.
     */
    public static final int floorMod(int value, int divisor) {
        int remainder = value % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    /**
     * Does nothing unless result is a Result.Failure. Its stored exception is rethrown unchanged,
     * even when it is a checked exception.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof Result.Failure) {
                throw ((Result.Failure) result).exception;
            }
        } catch (Throwable thrown) {
            // The catch also receives the exception thrown just above, and sneakyThrow rethrows it
            // unwrapped; the throw keyword only satisfies the compiler, because sneakyThrow never
            // returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns coroutineScope's result, which may be the suspension marker when block suspends,
     * with the continuation resumed later.
     */
    public static final Object runInCoroutine(Function2 block, Continuation continuation) {
        return CoroutineScopeKt.coroutineScope(block, continuation);
    }

    /**
     * The returned Result.Failure is what throwOnFailure recognises and rethrows; a null exception
     * throws in checkNotNullParameter.
     */
    public static final Object failure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * A null or zero-length string throws; any other string is returned as the same instance.
     */
    public static String checkNotEmpty(String string) {
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        throw new IllegalArgumentException();
    }

    /**
     * errorMessage is cast to String, so a non-null object of another type throws
     * ClassCastException instead.
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException((String) errorMessage);
        }
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException((String) errorMessage);
        }
    }

    /**
     * Accepts 0 to size - 1 and returns the index unchanged: size 3 accepts 0, 1 and 2 and rejects
     * 3, and size 0 rejects every index.
     */
    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }

    /**
     * Returns the same instance when no ASCII uppercase letter is found. Otherwise it copies to a
     * char array at the first such letter and lowers from there by flipping bit 0x20, turning 'A'
     * (0x41) into 'a' (0x61). Non-ASCII letters stay as they are.
     */
    public static String lowerCase(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char ch = charArray[i];
                    if (ch >= 'A' && ch <= 'Z') {
                        charArray[i] = (char) (ch ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    /**
     * Mirror of lowerCase: 'a' (0x61) becomes 'A' (0x41) by the same bit flip, and the input
     * instance is returned when it has no ASCII lowercase letter.
     */
    public static String upperCase(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (c >= 'a' && c <= 'z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char ch = charArray[i];
                    if (ch >= 'a' && ch <= 'z') {
                        charArray[i] = (char) (ch ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    public static boolean equalsIgnoreCaseAscii(CharSequence first, CharSequence second) {
        int length = first.length();
        if (first == second) {
            return true;
        }
        if (length != second.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char firstChar = first.charAt(i);
            char secondChar = second.charAt(i);
            if (firstChar != secondChar) {
                // OR with 0x20 lowercases ASCII letters, and subtracting 97 maps a to z onto 0 to
                // 25; because char is unsigned, anything else wraps to 26 or more and fails. For
                // example, 'Q' gives 113 - 97 = 16, matching 'q'.
                char folded = (char) ((firstChar | ' ') - 97);
                if (folded >= 26 || folded != ((char) ((secondChar | ' ') - 97))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes the elements separated by bare commas: {1, null, "a"} appends 1,null,a, and an empty
     * array appends nothing.
     */
    public static void appendArray(StringBuilder sb, Object[] array) {
        int length = array.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(array[i]);
        }
    }

    /**
     * Retries only while the field still reads as the expected reference, so it returns false as
     * soon as a different value is present.
     */
    public static boolean compareAndSetField(Unsafe unsafe, Object target, long offset, Object expected, Object update) {
        do {
            if (unsafe.compareAndSwapObject(target, offset, expected, update)) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == expected);
        return false;
    }

    /**
     * Stores value only into an empty reference, retrying the swap while it still reads null and
     * returning false once another value is present.
     */
    public static boolean setOnce(AtomicReference reference, Object value) {
        while (!reference.compareAndSet(null, value)) {
            if (reference.get() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The owner is stored as a tag under view_tree_saved_state_registry_owner, so it can be read
     * back from the view by that id.
     */
    public static final void setSavedStateRegistryOwner(View view, SavedStateRegistryOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check happens and the original throwable
        // propagates.
        throw (T) thrown;
    }
}
