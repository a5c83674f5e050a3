// Stand-in for the Forge server that hosts this mod, which can't be had here: registers a few items,
// builds the mod, loads each config it registered from run/config, posts the config events to Config's
// handlers, prints Config's fields, and reloads on each change to the file until Ctrl+C.
package net.minecraftforge.fml;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.FileWatcher;
import com.telnofen.foreignserver.Config;
import com.telnofen.foreignserver.ForeignServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class StandInServer {
    public static void main(String[] args) throws Exception {
        Path dir = Path.of("run/config");
        start(dir);
        for (ModConfig.Type type : ModLoadingContext.get().configs.keySet()) {
            FileWatcher.defaultInstance().addWatch(file(dir, type), () -> {
                System.out.println("-- reloaded");
                load(dir, type, new ModConfigEvent.Reloading());
            });
        }
        Thread.currentThread().join();
    }

    /** Registers the items, builds the mod and loads each config that it registered. */
    public static void start(Path dir) throws Exception {
        for (String id : new String[] {"stone", "dirt", "cobblestone", "rotten_flesh"}) {
            ResourceLocation location = ResourceLocation.m_135820_(id);
            ForgeRegistries.ITEMS.register(location, new Item(location));
        }
        new ForeignServer();
        Files.createDirectories(dir);
        for (ModConfig.Type type : ModLoadingContext.get().configs.keySet()) {
            load(dir, type, new ModConfigEvent.Loading());
        }
    }

    /** Reads the config's file, posts the event to each handler that accepts it and prints the fields. */
    public static void load(Path dir, ModConfig.Type type, ModConfigEvent event) {
        ModLoadingContext.get().configs.get(type).load(file(dir, type));
        try {
            for (Method method : Config.class.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.setAccessible(true);
                    method.invoke(null, event);
                }
            }
            for (Field field : Config.class.getFields()) System.out.println(field.getName() + " = " + field.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Path file(Path dir, ModConfig.Type type) {
        String modid = ForeignServer.class.getAnnotation(Mod.class).value();
        return dir.resolve(modid + "-" + type.name().toLowerCase() + ".toml");
    }
}
