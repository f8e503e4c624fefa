/*
 * Every pick goes through nextIndex. It draws from one shared Random and records the chosen index
 * per slot in a static map, so the record lasts for the process and is shared by every caller
 * using the same slot. pickString, pickInt and pickStringForGender only turn that index into an
 * array element.
 */
package operations.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import operations.device.audio.AudioPlayer;

/**
 * Random picks for replies and clips. Each caller uses its own slot number, and a slot never
 * gets its last pick again while there is another to choose.
 */
public class RotationPicker {

    private static Random random = new Random();
    private static final Map<Integer, Integer> lastPicks = new HashMap<>();

    public static void seedRandom() {
        // Reseeding from the clock restarts the random sequence but keeps the per-slot records.
        random.setSeed(System.currentTimeMillis());
    }

    /**
     * An index from 0 to max, both included, other than the slot's last one when max > 0.
     */
    public static synchronized int nextIndex(int max, int slot) {
        // The method is synchronized, so the HashMap and Random are used under the class lock. A
        // single item (max 0) always gives 0, and the slot's record is left untouched.
        if (max <= 0) return 0;
        Integer last = lastPicks.get(slot);
        int index;
        // A recorded index outside 0..max, as when a slot is reused with a shorter array, is
        // ignored and the full range is drawn.
        if (last == null || last < 0 || last > max) {
            index = random.nextInt(max + 1);
        } else {
            // The draw has max values and skips over the last pick. With max 3 and last 1 it draws
            // 0..2: 0 stays 0, 1 becomes 2 and 2 becomes 3. Index 1 cannot recur, and the other
            // three are equally likely.
            index = random.nextInt(max);
            if (index >= last) index++;
        }
        lastPicks.put(slot, index);
        return index;
    }

    public static String pickString(String[] items, int slot) {
        // length - 1 is the highest index, matching nextIndex's inclusive upper bound.
        return items[nextIndex(items.length - 1, slot)];
    }

    public static int pickInt(int[] items, int slot) {
        return items[nextIndex(items.length - 1, slot)];
    }

    /**
     * The pick, with its "_sir" ending turned to "_mam" when female.
     */
    public static String pickStringForGender(String[] items, boolean female, int slot) {
        return AudioPlayer.genderizeSuffix(pickString(items, slot), female);
    }
}
