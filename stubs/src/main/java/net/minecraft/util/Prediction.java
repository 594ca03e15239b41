// Stand-in for Minecraft's Prediction: which side predicts a drop.
package net.minecraft.util;

public enum Prediction { SERVER_ONLY, CLIENT_AND_SERVER }
