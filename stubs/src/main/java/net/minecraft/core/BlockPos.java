// Stand-in for Minecraft's BlockPos: whole block coordinates.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * toString prints BlockPos[getX=1, getY=64, getZ=0] here, unlike the game's BlockPos{x=1, y=64,
 * z=0}.
 */
public record BlockPos(int getX, int getY, int getZ) {
    public static BlockPos containing(Vec3 at) {
        return new BlockPos((int) Math.floor(at.x), (int) Math.floor(at.y), (int) Math.floor(at.z));
    }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX + dx, getY + dy, getZ + dz); }

    public BlockPos relative(Direction direction) { return offset(direction.dx, direction.dy, direction.dz); }

    public BlockPos above() { return relative(Direction.UP); }
    public BlockPos below() { return relative(Direction.DOWN); }
    public BlockPos north() { return relative(Direction.NORTH); }
    public BlockPos south() { return relative(Direction.SOUTH); }
    public BlockPos east() { return relative(Direction.EAST); }
    public BlockPos west() { return relative(Direction.WEST); }

    public boolean closerToCenterThan(Vec3 at, double distance) {
        return Vec3.atCenterOf(this).distanceTo(at) < distance;
    }
}
