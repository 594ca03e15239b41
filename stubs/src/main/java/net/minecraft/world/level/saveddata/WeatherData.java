// Stand-in for Minecraft's WeatherData: rain, thunder and clear spells.
package net.minecraft.world.level.saveddata;

public class WeatherData {
    private int clearWeatherTime;
    private boolean raining;
    private int rainTime;
    private boolean thundering;
    private int thunderTime;

    public void setClearWeatherTime(int time) { clearWeatherTime = time; }
    public int getClearWeatherTime() { return clearWeatherTime; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public boolean isRaining() { return raining; }
    public void setRainTime(int time) { rainTime = time; }
    public int getRainTime() { return rainTime; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    public boolean isThundering() { return thundering; }
    public void setThunderTime(int time) { thunderTime = time; }
    public int getThunderTime() { return thunderTime; }
}
