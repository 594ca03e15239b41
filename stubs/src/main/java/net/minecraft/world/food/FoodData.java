// Stand-in for Minecraft's FoodData: food level, saturation and exhaustion.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5;
    private float exhaustionLevel;

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public void eat(int food, float saturation) {
        foodLevel = Math.min(20, foodLevel + food);
        saturationLevel = Math.min(foodLevel, saturationLevel + saturation);
    }

    /**
     * Only builds up; no tick spends it on food, unlike Minecraft.
     */
    public void addExhaustion(float exhaustion) { exhaustionLevel = Math.min(40, exhaustionLevel + exhaustion); }

    public float getExhaustionLevel() { return exhaustionLevel; }
}
