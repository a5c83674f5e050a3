// Stand-in for Minecraft's item, which can't be had here: an item known by its id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public record Item(ResourceLocation id) {
    @Override
    public String toString() { return id.toString(); }
}
