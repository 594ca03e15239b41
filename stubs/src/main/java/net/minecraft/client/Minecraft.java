// Stand-in for Minecraft's client: its game renderer, tasks run on the client thread, and disconnecting.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final GameRenderer gameRenderer = new GameRenderer();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static Minecraft getInstance() { return INSTANCE; }

    public synchronized void execute(Runnable task) { tasks.add(task); }

    /** The client thread's turn: runs the tasks handed to it. */
    public void runAllTasks() {
        Runnable task;
        while ((task = pollTask()) != null) task.run();
    }

    private synchronized Runnable pollTask() { return tasks.poll(); }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), this);
        runAllTasks();
    }
}
