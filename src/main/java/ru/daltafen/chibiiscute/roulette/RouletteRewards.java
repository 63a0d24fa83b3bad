/*
 * Holds a fixed, unmodifiable list of five item stacks, built once when the class initializes, and
 * hands them out by index. copyReward returns method_7972() of the stored stack, while
 * displaySlice and displayList return the stored stacks themselves. Indexed access is checked by
 * validateIndex first.
 */
package ru.daltafen.chibiiscute.roulette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

public final class RouletteRewards {

    private static final List<class_1799> REWARDS = buildRewards();

    private RouletteRewards() {

    }

    @Nonnull
    private static List<class_1799> buildRewards() {

        List<class_1799> list = new ArrayList<>();

        list.add(new class_1799(class_1802.field_8477, 2));
        list.add(new class_1799(class_1802.field_8687, 8));
        list.add(new class_1799(class_1802.field_8695, 16));
        list.add(new class_1799(class_1802.field_8367, 1));
        list.add(new class_1799(class_1802.field_8620, 32));

        // The wrapper makes the list read-only, but the stacks inside are the shared instances
        // that displaySlice and displayList expose.
        return Collections.unmodifiableList(list);
    }

    public static int count() {
        return REWARDS.size();
    }

    @Nonnull
    public static class_1799 copyReward(int index) {

        validateIndex(index);

        return REWARDS.get(index).method_7972();
    }

    @Nonnull
    public static class_1799 displaySlice(int index) {

        validateIndex(index);

        return REWARDS.get(index);
    }

    @Nonnull
    public static List<class_1799> displayList() {

        return REWARDS;
    }

    public static boolean isValidIndex(int index) {

        // The valid range is 0 to count()-1, which is 0 to 4 for the five rewards built above;
        // validateIndex turns false here into IllegalArgumentException.
        return (index >= 0) && (index < REWARDS.size());
    }

    private static void validateIndex(int index) {

        if (!isValidIndex(index)) {

            throw new IllegalArgumentException("Illegal roulette index " + index);
        }
    }
}
