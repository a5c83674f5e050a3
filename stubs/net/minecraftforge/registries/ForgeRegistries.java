// Stand-in for Forge's registries, which can't be had here: the item registry, by id.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final Registry<Item> ITEMS = new Registry<>();

    public static final class Registry<V> {
        private final Map<ResourceLocation, V> values = new HashMap<>();

        public void register(ResourceLocation id, V value) { values.put(id, value); }

        /** The value registered under the id, or null. */
        public V getValue(ResourceLocation id) { return values.get(id); }
    }
}
