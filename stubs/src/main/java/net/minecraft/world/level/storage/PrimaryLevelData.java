// Stand-in for Minecraft's PrimaryLevelData: the stored world settings.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public class PrimaryLevelData {
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean difficultyLocked;

    public Difficulty getDifficulty() { return difficulty; }

    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    /**
     * Always false here, since nothing sets it, unlike Minecraft's settable lock.
     */
    public boolean isDifficultyLocked() { return difficultyLocked; }
}
