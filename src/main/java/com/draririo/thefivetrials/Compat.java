/*
 * Static one-line wrappers that pass entity, item, bundle and structure calls straight to the
 * game, so the rest of the mod reaches these game members in one place. The class holds no state
 * and has only a private constructor.
 */
package com.draririo.thefivetrials;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Thin wrappers around version-specific game API. */
public final class Compat {
    private Compat() {}

    public static void syncVelocity(Entity entity) {
        entity.syncVelocity = true;
    }

    public static void drop(ServerPlayer player, ItemStack stack) {
        player.drop(stack, false, Prediction.SERVER_ONLY);
    }

    public static Stream<ItemStack> bundleItems(BundleContents contents) {
        return contents.itemCopies();
    }

    /** Structure starts of the given structure in the chunk containing {@code pos}. */
    public static List<StructureStart> startsAt(StructureManager manager, BlockPos pos, Structure structure) {
        // Block coordinates shift right by four to chunk coordinates, so x = 37 gives chunk 2 and
        // x = -1 gives chunk -1. The y coordinate is not used, so any height in that chunk column
        // gives the same starts.
        return manager.startsForStructure(
                SectionPos.blockToSectionCoord(pos.getX()),
                SectionPos.blockToSectionCoord(pos.getZ()),
                structure);
    }

    public static void makeInvulnerable(Entity entity) {
        entity.setPermanentlyInvulnerable(true);
    }
}
