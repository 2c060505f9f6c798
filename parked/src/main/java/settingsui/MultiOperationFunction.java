/*
 * Bundles five unrelated two-argument operations behind one invoke, with the constructor id
 * picking the operation and the target supplying its context. The operations are an
 * uninstall-backup result handler, an update to a view-to-rect map, two searches in a character
 * sequence that report a position and a length, and a counting step that compares a context
 * element with the collector's own. Each branch casts the target itself, so a mismatched id and
 * target fail only when invoke runs.
 */
package settingsui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.samsung.knox.securefolder.settings.view.activity.UninstallDialogsActivity;

import ge.o_2;

import collections.iter.n_2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.floating.u_2;

import qh.b1_2;
import qh.i1_2;
import qh.w_2;

import uh.q_2;

import vh.r_2;

public final class MultiOperationFunction implements ue.c_2 {

    public final int id;

    /**
     * UninstallDialogsActivity for id 0, u_2 for 1, a List of delimiter strings for 2, a char
     * array for 3, and q_2 for any other id.
     */
    public final Object target;

    public MultiOperationFunction(int id, Object obj) {
        this.id = id;
        this.target = obj;
    }

    @Override // ue.c_2
    public final Object invoke(Object obj, Object obj2) {
        int id = this.id;
        Object obj3 = this.target;
        switch (id) {
            case 0:
                return UninstallDialogsActivity.onUninstallBackupResult$lambda$1((UninstallDialogsActivity) obj3, (String) obj, (Bundle) obj2);
            case 1:
                {
                    u_2 holder = (u_2) obj3;
                    View view = (View) obj;
                    Rect rect = (Rect) obj2;
                    // The map is the holder's own object, so put changes it in place. An untracked
                    // view is ignored, so the map never grows here, and o_2.a is returned either
                    // way.
                    Map bounds = holder.v;
                    // only views that are already tracked get their rect updated
                    if (bounds.containsKey(view)) {
                        bounds.put(view, rect);
                    }
                    return o_2.a;
                }
            case 2:
                {
                    List delimiters = (List) obj3;
                    CharSequence sequence = (CharSequence) obj;
                    int startIndex = (Integer) obj2;
                    // Finds the earliest accepted position at or after startIndex. It returns a
                    // ge.h_2 of that position and the delimiter's length, or null when nothing is
                    // found.
                    int size = delimiters.size();
                    ge.h_2 result = null;
                    ge.h_2 match;
                    search: {
                        // With exactly one delimiter the whole search goes to nh.f_2.r0 in one
                        // call, and startIndex reaches it as given, without the clamp to 0 used
                        // below.
                        if (size == 1) {
                            String delimiter = (String) n_2.O0(delimiters);
                            int index = nh.f_2.r0(sequence, delimiter, startIndex, false, 4);
                            if (index >= 0) {
                                match = new ge.h_2(index, delimiter);
                            } else {
                                match = null;
                            }
                        } else {
                            // With zero or several delimiters, a negative start is clamped, so -3
                            // becomes 0. The position is then walked using step (range.m) and
                            // bound last (range.l). An empty list also lands here and yields null,
                            // since no delimiter is ever tried.
                            startIndex = startIndex < 0 ? 0 : startIndex;
                            af.a_2 range = new af.c_2(startIndex, sequence.length(), 1);
                            boolean isString = sequence instanceof String;
                            int step = range.m;
                            int last = range.l;
                            // A String takes this loop and is tested with nh.n_2.f0. Any other
                            // CharSequence takes the next loop and is tested with nh.f_2.w0.
                            // Otherwise the two loops match step for step.
                            if (isString) {
                                // The walk runs only when start is not already past last in the
                                // direction of step; otherwise the result is null at once.
                                if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                                    while (true) {
                                        // At each position the delimiters are tried in list order
                                        // and the first accepted one wins. If two are accepted at
                                        // the same position, the earlier one in the list is
                                        // reported even if it is shorter.
                                        Iterator iterator = delimiters.iterator();
                                        Object candidate;
                                        String delimiter;
                                        String text;
                                        do {
                                            if (!iterator.hasNext()) {
                                                candidate = null;
                                                break;
                                            }
                                            candidate = iterator.next();
                                            delimiter = (String) candidate;
                                            text = (String) sequence;
                                        } while (!nh.n_2.f0(0, startIndex, delimiter.length(), delimiter, text, false));
                                        String found = (String) candidate;
                                        if (found != null) {
                                            match = new ge.h_2(startIndex, found);
                                            break search;
                                        }
                                        // The bound is checked after testing and before stepping,
                                        // so last itself is tried.
                                        if (startIndex == last) {
                                            break;
                                        }
                                        startIndex += step;
                                    }
                                    match = null;
                                } else {
                                    match = null;
                                }
                            } else if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                                while (true) {
                                    Iterator iterator = delimiters.iterator();
                                    Object candidate;
                                    String delimiter;
                                    do {
                                        if (!iterator.hasNext()) {
                                            candidate = null;
                                            break;
                                        }
                                        candidate = iterator.next();
                                        delimiter = (String) candidate;
                                    } while (!nh.f_2.w0(delimiter, 0, sequence, startIndex, delimiter.length(), false));
                                    String found = (String) candidate;
                                    if (found != null) {
                                        match = new ge.h_2(startIndex, found);
                                        break search;
                                    }
                                    if (startIndex == last) {
                                        break;
                                    }
                                    startIndex += step;
                                }
                                match = null;
                            } else {
                                match = null;
                            }
                        }
                    }
                    // Turns a position and delimiter into a position and a length. For example, a
                    // two-character delimiter found at 5 gives 5 and 2.
                    if (match != null) {
                        Object matchIndex = match.k;
                        Integer length = ((String) match.l).length();
                        result = new ge.h_2(matchIndex, length);
                    }
                    return result;
                }
            case 3:
                {
                    char[] chars = (char[]) obj3;
                    CharSequence sequence = (CharSequence) obj;
                    int startIndex = (Integer) obj2;
                    int index = nh.f_2.s0(sequence, chars, startIndex, false);
                    ge.h_2 result;
                    // A negative result from nh.f_2.s0 gives null. Any other index is reported
                    // with its length fixed at 1.
                    if (index < 0) {
                        result = null;
                    } else {
                        Integer start = index;
                        Integer length = 1;
                        result = new ge.h_2(start, length);
                    }
                    return result;
                }
            default:
                {
                    q_2 collector = (q_2) obj3;
                    int count = (Integer) obj;
                    ke.f_2 element = (ke.f_2) obj2;
                    ke.g_2 key = element.getKey();
                    // The collector's element for the same key is fetched from collector.l and
                    // compared by reference, not equals.
                    ke.f_2 collectElement = collector.l.get(key);
                    // For the w_2.l key both elements are b1_2 jobs. Rather than plain identity,
                    // the emitting job is first walked up to its nearest ancestor that is not an
                    // r_2.
                    if (key == w_2.l) {
                        b1_2 collectJob = (b1_2) collectElement;
                        b1_2 emissionJob = (b1_2) element;
                        // walk up the parents of scoped coroutines until the collecting job is reached
                        while (true) {
                            b1_2 parent = null;
                            if (emissionJob == null) {
                                emissionJob = null;
                                break;
                            }
                            if (emissionJob == collectJob || !(emissionJob instanceof r_2)) {
                                break;
                            }
                            r_2 scope = (r_2) emissionJob;
                            // A null handle or a null parent ends the walk with null.
                            qh.o_2 handle = (qh.o_2) i1_2.l.get(scope);
                            if (handle != null) {
                                parent = handle.getParent();
                            }
                            emissionJob = parent;
                        }
                        // After the walk the job must be the very same collectJob instance. A null
                        // result passes only when collectJob is also null.
                        if (emissionJob != collectJob) {
                            throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                    + emissionJob + ", expected child of " + collectJob
                                    + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                    .toString());
                        }
                        // When both are null the check passes but count is left unchanged.
                        if (collectJob != null) {
                            count++;
                        }
                    } else if (element != collectElement) {
                        // Under any other key a different element does not throw but replaces
                        // count: count 3 with a mismatch returns Integer.MIN_VALUE, while count 3
                        // with the same element returns 4.
                        count = Integer.MIN_VALUE;
                    } else {
                        count++;
                    }
                    return count;
                }
        }
    }
}
