// Stand-in for Fabric Loader's launcher: a Java agent that applies the mods' mixins and runs their entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class FabricAgent {
    private static final List<JsonObject> MODS = new ArrayList<>();
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static IMixinTransformer transformer;
    private static boolean booted, started;

    private FabricAgent() {}

    public static void premain(String args, Instrumentation inst) {
        try {
            MixinBootstrap.init();
            // The side is fixed to client even for a server launch; Fabric Loader takes it from
            // the launch environment.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Enumeration<URL> urls = ClassLoader.getSystemResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    MODS.add(new JsonParser().parse(r).getAsJsonObject());
                }
            }
            for (JsonObject mod : MODS) {
                if (!mod.has("mixins")) continue;
                for (JsonElement e : mod.getAsJsonArray("mixins")) {
                    // Object entries give only their config name and their environment field is
                    // not read, so every config applies on either side, unlike Fabric Loader,
                    // which skips configs meant for the other side.
                    Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = AgentMixinService.transformerFactory().createTransformer();
            inst.addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                    return FabricAgent.transform(loader, name, redefined, bytes);
                }
            });
            booted = true;
        } catch (Throwable t) {
            die("loader agent failed to start", t);
        }
    }

    private static byte[] transform(ClassLoader loader, String name, Class<?> redefined, byte[] bytes) {
        if (loader == null || name == null || redefined != null || BUSY.get()
                || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/asm/")
                || name.startsWith("com/google/") || name.startsWith("net/fabricmc/loader/")) return null;
        BUSY.set(true);
        try {
            String dotted = name.replace('/', '.');
            byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            die("mixin failed on " + name, t);
            return null;
        } finally {
            BUSY.set(false);
        }
    }

    private static void die(String what, Throwable t) {
        // straight to the process's stderr: a test runner's captured System.err is lost on halt
        PrintStream err = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
        err.println("[FabricAgent] FATAL: " + what);
        t.printStackTrace(err);
        err.flush();
        Runtime.getRuntime().halt(1);
    }

    public static synchronized void start() {
        if (!booted) throw new IllegalStateException("loader agent not on: run with -javaagent");
        if (started) return;
        started = true;
        for (Object o : entrypoints("main")) ((ModInitializer) o).onInitialize();
        for (Object o : entrypoints("client")) ((ClientModInitializer) o).onInitializeClient();
    }

    private static List<Object> entrypoints(String key) {
        List<Object> out = new ArrayList<>();
        for (JsonObject mod : MODS) {
            JsonObject eps = mod.getAsJsonObject("entrypoints");
            if (eps == null || !eps.has(key)) continue;
            for (JsonElement e : eps.getAsJsonArray(key)) {
                // A value is taken as a plain class name built through its no-argument
                // constructor; the adapter field and Fabric Loader's Class::member references are
                // not handled.
                String cls = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    out.add(Class.forName(cls, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException("cannot create entrypoint " + cls, ex);
                }
            }
        }
        return out;
    }
}
