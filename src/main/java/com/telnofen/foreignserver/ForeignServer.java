/*
 * Registers the common config spec from Config with the mod loading context when the mod is
 * constructed.
 */
package com.telnofen.foreignserver;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("foreignserver")
public class ForeignServer {
    public ForeignServer() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
