/*
 * Keeps a catalog of animation prototypes and makes new animators from it by name, and also serves
 * as a per-object record of field names for duplicate checks. The no-argument constructor builds
 * three fixed lists of prototypes and indexes every prototype by its name; getInstance caches one
 * such manager, and createAnimator and isLoopAnimator read its index. copy() yields a manager that
 * shares only the first list and leaves the other three fields null, and isDuplicateName then
 * reuses those fields for seen names, so they hold lists and a map in a catalog manager but
 * strings and a set in a copy.
 */
package app.animator;

import android.util.Log;

import com.prinevio.videoeditor.animation.in.Animator1;
import com.prinevio.videoeditor.animation.in.Animator10;
import com.prinevio.videoeditor.animation.in.Animator11;
import com.prinevio.videoeditor.animation.in.Animator12;
import com.prinevio.videoeditor.animation.in.Animator13;
import com.prinevio.videoeditor.animation.in.Animator14;
import com.prinevio.videoeditor.animation.in.Animator15;
import com.prinevio.videoeditor.animation.in.Animator16;
import com.prinevio.videoeditor.animation.in.Animator17;
import com.prinevio.videoeditor.animation.in.Animator2;
import com.prinevio.videoeditor.animation.in.Animator3;
import com.prinevio.videoeditor.animation.in.Animator35;
import com.prinevio.videoeditor.animation.in.Animator36;
import com.prinevio.videoeditor.animation.in.Animator37;
import com.prinevio.videoeditor.animation.in.Animator4;
import com.prinevio.videoeditor.animation.in.Animator41;
import com.prinevio.videoeditor.animation.in.Animator42;
import com.prinevio.videoeditor.animation.in.Animator43;
import com.prinevio.videoeditor.animation.in.Animator44;
import com.prinevio.videoeditor.animation.in.Animator5;
import com.prinevio.videoeditor.animation.in.Animator6;
import com.prinevio.videoeditor.animation.in.Animator7;
import com.prinevio.videoeditor.animation.in.Animator8;
import com.prinevio.videoeditor.animation.in.Animator9;
import com.prinevio.videoeditor.animation.loop.Animator1001;
import com.prinevio.videoeditor.animation.loop.Animator1002;
import com.prinevio.videoeditor.animation.loop.Animator1003;
import com.prinevio.videoeditor.animation.loop.Animator1004;
import com.prinevio.videoeditor.animation.loop.Animator1005;
import com.prinevio.videoeditor.animation.loop.Animator1006;
import com.prinevio.videoeditor.animation.loop.Animator1007;
import com.prinevio.videoeditor.animation.loop.Animator1008;
import com.prinevio.videoeditor.animation.loop.Animator1009;
import com.prinevio.videoeditor.animation.loop.Animator1010;
import com.prinevio.videoeditor.animation.loop.Animator1011;
import com.prinevio.videoeditor.animation.loop.Animator1012;
import com.prinevio.videoeditor.animation.loop.Animator1013;
import com.prinevio.videoeditor.animation.loop.Animator1014;
import com.prinevio.videoeditor.animation.loop.Animator1015;
import com.prinevio.videoeditor.animation.out.Animator18;
import com.prinevio.videoeditor.animation.out.Animator19;
import com.prinevio.videoeditor.animation.out.Animator20;
import com.prinevio.videoeditor.animation.out.Animator21;
import com.prinevio.videoeditor.animation.out.Animator22;
import com.prinevio.videoeditor.animation.out.Animator23;
import com.prinevio.videoeditor.animation.out.Animator24;
import com.prinevio.videoeditor.animation.out.Animator25;
import com.prinevio.videoeditor.animation.out.Animator26;
import com.prinevio.videoeditor.animation.out.Animator27;
import com.prinevio.videoeditor.animation.out.Animator28;
import com.prinevio.videoeditor.animation.out.Animator29;
import com.prinevio.videoeditor.animation.out.Animator31;
import com.prinevio.videoeditor.animation.out.Animator32;
import com.prinevio.videoeditor.animation.out.Animator33;
import com.prinevio.videoeditor.animation.out.Animator34;
import com.prinevio.videoeditor.animation.out.Animator38;
import com.prinevio.videoeditor.animation.out.Animator39;
import com.prinevio.videoeditor.animation.out.Animator40;
import com.prinevio.videoeditor.animation.out.Animator521;
import com.prinevio.videoeditor.animation.out.Animator522;
import com.prinevio.videoeditor.animation.out.Animator523;
import com.prinevio.videoeditor.animation.out.Animator524;

import anim.AnimCallback;
import anim.AnimController;
import app.animation2.AnimMarker;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnimatorManager {

    /**
     * Shared by reference between a manager and every copy made from it; being final, it is the
     * one field PathNode.reset never clears.
     */
    public final Object inAnimators;
    /**
     * In a catalog manager this is the unmodifiable list of out prototypes; in a copy it is null
     * or the first name passed to isDuplicateName.
     */
    public Object outAnimators;
    /**
     * Like outAnimators, this is either the loop prototype list in a catalog manager or the second
     * distinct name seen in a copy.
     */
    public Object loopAnimators;
    /**
     * Set lazily by getInstance and never cleared here.
     */
    public static AnimatorManager instance;
    /**
     * In a catalog manager this is a LinkedHashMap from name to prototype; in a copy it stays null
     * until a third distinct name arrives, and then it is a HashSet of every name seen.
     */
    public Object animatorsByName;

    /**
     * Leaves outAnimators, loopAnimators and animatorsByName null, which is the starting state
     * isDuplicateName expects.
     */
    public AnimatorManager(Object inAnimators) {
        this.inAnimators = inAnimators;
    }

    /**
     * The full catalog is built on the first call only, and later calls return the cached object.
     */
    public static AnimatorManager getInstance() {
        AnimatorManager instance = AnimatorManager.instance;

        if (instance == null) {

            AnimatorManager.instance = instance = new AnimatorManager();
        }

        return instance;
    }

    /**
     * The result shares this manager's inAnimators reference and starts with empty name slots.
     */
    public AnimatorManager copy() {
        return new AnimatorManager(this.inAnimators);
    }

    /**
     * Calls the public constructor taking one AnimCallback on the prototype's concrete class, so
     * each call returns a new animator bound to animationCallback. An unknown name, a class
     * without that public constructor, or any exception during construction is logged and yields
     * null, so callers must handle null.
     */
    public AnimController createAnimator(String name, AnimCallback animationCallback) {
        AnimController animatorModel = (AnimController) ((Map) animatorsByName).get(name);
        if (animatorModel == null) {
            Log.e("AnimatorManager", "create: null " + name);
            return null;
        }
        try {
            return animatorModel.getClass().getConstructor(AnimCallback.class).newInstance(animationCallback);
        } catch (Exception e10) {
            Log.e("AnimatorManager", "create: ", e10);
            return null;
        }
    }

    /**
     * Returns true only when the entry for name is an AnimMarker; an unknown name maps to null and
     * so gives false.
     */
    public boolean isLoopAnimator(String name) {
        return ((Map) animatorsByName).get(name) instanceof AnimMarker;
    }

    // The first two names go into the out/loop slots; from the third on, all seen names are kept in a set.
    public boolean isDuplicateName(String name) {

        // Example on a fresh copy: "a" fills outAnimators and returns false, "b" fills
        // loopAnimators and returns false, a second "a" matches the first slot and returns true,
        // and "c" creates the set {a, b, c} and returns false.
        String animator;

        // Expects outAnimators to be null or a String, as in a manager from copy() or after
        // PathNode.reset.
        animator = (String) this.outAnimators;
        if (animator == null) {
            this.outAnimators = name;
            return false;
        }
        if (name.equals(animator))
            return true;


        // Reached only when name differs from the first slot.
        animator = (String) this.loopAnimators;
        if (animator == null) {
            this.loopAnimators = name;
            return false;
        }
        if (name.equals(animator))
            return true;

        // Reached only when both slots are full and name matches neither.
        Object animatorNames = this.animatorsByName;
        if (animatorNames == null) {
            // The set is built once and seeded with both slot names; the slots stay filled, so the
            // equals checks above still run first.
            this.animatorsByName = animatorNames = new HashSet(1 << 4);
            ((Collection) animatorNames).add(this.outAnimators);
            ((Collection) animatorNames).add(this.loopAnimators);
        }

        // Set.add returns false when the name is already present, which is exactly the duplicate
        // case.
        return !((Collection) animatorNames).add(name);
    }

    /**
     * Every prototype is built with a null callback; each one serves as a template for
     * createAnimator and supplies its name to the index.
     */
    public AnimatorManager() {
        // The unmodifiable wrapper keeps the shared list from being changed through any reference,
        // including copies that share it.
        this.inAnimators = Collections.unmodifiableList(
                Arrays.asList(
                        new Animator1(null),
                        new Animator2(null),
                        new Animator3(null),
                        new Animator4(null),
                        new Animator5(null),
                        new Animator6(null),
                        new Animator7(null),
                        new Animator8(null),
                        new Animator9(null),
                        new Animator10(null),
                        new Animator11(null),
                        new Animator12(null),
                        new Animator13(null),
                        new Animator14(null),
                        new Animator15(null),
                        new Animator16(null),
                        new Animator17(null),
                        new Animator35(null),
                        new Animator36(null),
                        new Animator37(null),
                        new Animator41(null),
                        new Animator42(null),
                        new Animator43(null),
                        new Animator44(null)
                )
        );
        this.outAnimators = Collections.unmodifiableList(
                Arrays.asList(
                        new Animator18(null),
                        new Animator19(null),
                        new Animator20(null),
                        new Animator21(null),
                        new Animator22(null),
                        new Animator23(null),
                        new Animator24(null),
                        new Animator25(null),
                        new Animator26(null),
                        new Animator27(null),
                        new Animator28(null),
                        new Animator29(null),
                        new Animator31(null),
                        new Animator32(null),
                        new Animator33(null),
                        new Animator34(null),
                        new Animator38(null),
                        new Animator39(null),
                        new Animator40(null),
                        new Animator521(null),
                        new Animator522(null),
                        new Animator523(null),
                        new Animator524(null)
                )
        );
        this.loopAnimators = Collections.unmodifiableList(
                Arrays.asList(
                        new Animator1001(null),
                        new Animator1002(null),
                        new Animator1003(null),
                        new Animator1004(null),
                        new Animator1005(null),
                        new Animator1006(null),
                        new Animator1007(null),
                        new Animator1008(null),
                        new Animator1009(null),
                        new Animator1010(null),
                        new Animator1011(null),
                        new Animator1012(null),
                        new Animator1013(null),
                        new Animator1014(null),
                        new Animator1015(null)
                )
        );

        // The LinkedHashMap keeps names in list order: in, then out, then loop. If two prototypes
        // share a name, the later put replaces the value but keeps the first position.
        this.animatorsByName = new LinkedHashMap();
        for (AnimController animator : (List<AnimController>) this.inAnimators)
            ((Map) this.animatorsByName).put(animator.name, animator);

        for (AnimController animator : (List<AnimController>) this.outAnimators)
            ((Map) this.animatorsByName).put(animator.name, animator);

        for (AnimController animator : (List<AnimController>) this.loopAnimators)
            ((Map) this.animatorsByName).put(animator.name, animator);

    }

}
