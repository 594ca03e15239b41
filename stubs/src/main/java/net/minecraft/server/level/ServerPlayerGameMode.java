// Stand-in for Minecraft's ServerPlayerGameMode: a player breaking blocks and using items, with Fabric API's events.
package net.minecraft.server.level;

import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class ServerPlayerGameMode {
    private static final Set<Item> HELD_TO_USE = Set.of(Items.TRIDENT, Items.SPYGLASS, Items.BOW);

    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** Breaks the block: removed, drops spawned when the tool earns them, then PlayerBlockBreakEvents.AFTER. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        level.destroyBlock(pos, !state.requiresCorrectToolForDrops() || player.getMainHandItem().isCorrectToolForDrops(state), player, 512);
        // Only AFTER fires here; with Fabric API, BEFORE runs first and can cancel the break.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, blockEntity);
        return true;
    }

    /** Right-click in the air: UseItemCallback, else items held to use start being used. */
    public InteractionResult useItem(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand) {
        InteractionResult result = UseItemCallback.EVENT.invoker().interact(player, level, hand);
        if (result != InteractionResult.PASS) return result;
        // Only trident, spyglass and bow start use here; Minecraft lets each item's use method
        // decide.
        if (!HELD_TO_USE.contains(stack.getItem())) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public InteractionResult useItemOn(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand,
                                       BlockHitResult hit) {
        // Returns the callback's result, PASS included; Minecraft then tries the block and the
        // held item.
        return UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
    }

    public InteractionResult interact(Entity entity, InteractionHand hand) {
        return UseEntityCallback.EVENT.invoker().interact(player, player.level(), hand, entity, new EntityHitResult(entity));
    }
}
