/*
 * Declares a Forge config spec covering chat formatting, death messages, timed ground-item
 * clearing and a debug flag, then builds it into SPEC. On each ModConfigEvent, onLoad copies every
 * spec value into public static fields that the rest of the mod reads directly. onReload routes
 * reload events through the same copy. Two private parsers turn the raw values into typed
 * collections: the warn-seconds string becomes a descending list of unique positive integers, and
 * the custom death lines become a key-to-message map.
 */
package com.telnofen.foreignserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "foreignserver", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Every define call below chains on this one builder, so the spec's entries follow declaration
     * order.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Chat
    private static final ForgeConfigSpec.BooleanValue CHAT_ENABLED = BUILDER
            .comment("Enable custom chat formatting")
            .define("chat.enabled", true);

    private static final ForgeConfigSpec.ConfigValue<String> CHAT_FORMAT = BUILDER
            .comment("Chat format. Placeholders: {prefix}, {player}, {message}. Supports & and &#RRGGBB.")
            .define("chat.format", "{prefix}&7{player}&r: {message}");

    private static final ForgeConfigSpec.BooleanValue CHAT_LP_ENABLED = BUILDER
            .comment("Use LuckPerms prefix if available; else fallback to this mod's stored prefix or defaultPrefix.")
            .define("chat.luckperms.enabled", true);

    private static final ForgeConfigSpec.ConfigValue<String> CHAT_DEFAULT_PREFIX = BUILDER
            .comment("Fallback prefix if no LuckPerms prefix and no user prefix set. Supports & and &#RRGGBB.")
            .define("chat.defaultPrefix", "");

    // Death
    private static final ForgeConfigSpec.BooleanValue DEATH_ENABLED = BUILDER
            .define("death.enabled", true);

    private static final ForgeConfigSpec.BooleanValue DEATH_SUPPRESS_VANILLA = BUILDER
            .define("death.suppressVanilla", true);

    private static final ForgeConfigSpec.ConfigValue<String> DEATH_GENERIC = BUILDER
            .define("death.genericFormat", "&c{victim} died (&7{cause}&c).");

    private static final ForgeConfigSpec.ConfigValue<String> DEATH_PVP = BUILDER
            .define("death.pvpFormat", "&c{victim} was eliminated by &6{killer} &cwith &e{weapon}");

    private static final ForgeConfigSpec.ConfigValue<String> DEATH_PVE = BUILDER
            .define("death.pveFormat", "&c{victim} was slain by &6{mob}");

    /**
     * The validator only checks that each entry is a String. Format errors are tolerated here and
     * dropped later by parseKeyValueList.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> DEATH_CUSTOM = BUILDER
            .comment(
                    "Optional per-cause messages. Keys are Damage Type IDs (path or full).",
                    "Examples: \"fall={victim} fell\", \"minecraft:fall=...\", \"starve={victim} no food\""
            )
            .defineList(
                    "death.customMessages",
                    List.of(),
                    o -> o instanceof String
            );

    // Clear
    private static final ForgeConfigSpec.BooleanValue CLEAR_ENABLED = BUILDER
            .define("clear.enabled", true);

    /**
     * The bounds are 1 to 60 * 24 * 7 = 10080 minutes, which is one week.
     */
    private static final ForgeConfigSpec.IntValue CLEAR_EVERY_MIN = BUILDER
            .defineInRange("clear.everyMinutes", 15, 1, 60 * 24 * 7);

    /**
     * This is held as a single delimited string rather than a list. With the default value,
     * parseWarnSeconds yields [60, 30, 15, 5, 3, 2, 1].
     */
    private static final ForgeConfigSpec.ConfigValue<String> CLEAR_WARN_SECONDS_STR = BUILDER
            .define("clear.warnSeconds", "60;30;15;5;3;2;1");

    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> CLEAR_DIMENSIONS = BUILDER
            .defineList("clear.dimensions", List.of(), obj -> obj instanceof String);

    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> CLEAR_LIST_ITEMS = BUILDER
            .defineList("clear.listItems", List.of(), obj -> obj instanceof String);

    /**
     * The value is not checked against the three listed types here. It is copied as given into
     * clearType.
     */
    private static final ForgeConfigSpec.ConfigValue<String> CLEAR_TYPE = BUILDER
            .comment("Types of clear: all, whitelist, blacklist")
            .define("clear.type", "all");

    private static final ForgeConfigSpec.ConfigValue<String> CLEAR_WARN_MSG = BUILDER
            .define("clear.warnMessage", "&eClearing ground items in &6{seconds}&es...");

    private static final ForgeConfigSpec.ConfigValue<String> CLEAR_DONE_MSG = BUILDER
            .define("clear.doneMessage", "&aCleared &2{count} &aground items.");

    private static final ForgeConfigSpec.BooleanValue CLEAR_REQUIRE_PLAYERS = BUILDER
            .comment("If true, pause warnings and clearing while no players are online.")
            .define("clear.requirePlayersOnline", true);

    // Debug
    private static final ForgeConfigSpec.BooleanValue DEBUG_ALLOW_SELF_OP = BUILDER
            .define("debug.allowSelfOp", false);

    /**
     * Static initializers run in textual order, so this build sees every define above it. A define
     * placed below this line would be left out of SPEC.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    // Cache
    public static boolean chatEnabled;
    public static String chatFormat;
    public static boolean chatLuckPermsEnabled;
    public static String chatDefaultPrefix;

    public static boolean deathEnabled;
    public static boolean deathSuppressVanilla;
    public static String deathGeneric;
    public static String deathPvP;
    public static String deathPvE;
    /**
     * This is an immutable empty map when the list is empty. Otherwise it is a LinkedHashMap that
     * keeps the configured order.
     */
    public static Map<String, String> deathCustomMessages;

    public static boolean clearEnabled;
    public static int clearEveryMinutes;
    /**
     * The list is immutable and sorted largest first, with no duplicates and no values below 1.
     */
    public static List<Integer> clearWarnSeconds;
    public static Set<ResourceLocation> clearDimensions;
    public static Set<Item> clearListItems;
    public static String clearType;
    public static String clearWarnMessage;
    public static String clearDoneMessage;
    public static boolean clearRequirePlayersOnline;

    public static boolean debugAllowSelfOp;

    /**
     * Copies every spec value into the plain static fields above, so callers read fields instead
     * of calling get(). Until the first load those fields are null, false or 0, and each run
     * replaces the collections wholesale.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        chatEnabled = CHAT_ENABLED.get();
        chatFormat = CHAT_FORMAT.get();
        chatLuckPermsEnabled = CHAT_LP_ENABLED.get();
        chatDefaultPrefix = CHAT_DEFAULT_PREFIX.get();

        deathEnabled = DEATH_ENABLED.get();
        deathSuppressVanilla = DEATH_SUPPRESS_VANILLA.get();
        deathGeneric = DEATH_GENERIC.get();
        deathPvP = DEATH_PVP.get();
        deathPvE = DEATH_PVE.get();
        // Malformed, empty or comment entries are skipped rather than failing the load.
        deathCustomMessages = parseKeyValueList(DEATH_CUSTOM.get());

        clearEnabled = CLEAR_ENABLED.get();
        clearEveryMinutes = CLEAR_EVERY_MIN.get();
        clearWarnSeconds = parseWarnSeconds(CLEAR_WARN_SECONDS_STR.get());
        // Any entry for which m_135820_ throws is mapped to null and filtered out. Collecting to a
        // set collapses duplicate ids.
        clearDimensions = CLEAR_DIMENSIONS.get().stream()
                .map(s -> { try { return ResourceLocation.m_135820_(s); } catch (Exception e) { return null; } })
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        // A null from m_135820_ or from the item registry lookup is dropped by the filter, so
        // unknown ids simply do not appear in the set.
        clearListItems = CLEAR_LIST_ITEMS.get().stream()
                .map(ResourceLocation::m_135820_)
                .map(rl -> rl == null ? null : ForgeRegistries.ITEMS.getValue(rl))
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        clearType = CLEAR_TYPE.get();
        clearWarnMessage = CLEAR_WARN_MSG.get();
        clearDoneMessage = CLEAR_DONE_MSG.get();
        clearRequirePlayersOnline = CLEAR_REQUIRE_PLAYERS.get();

        debugAllowSelfOp = DEBUG_ALLOW_SELF_OP.get();
    }

    /**
     * Delegates to onLoad so that a reload refreshes exactly the same cached fields.
     */
    @SubscribeEvent
    static void onReload(final ModConfigEvent.Reloading event) { onLoad(event); }

    private static List<Integer> parseWarnSeconds(String s) {
        if (s == null || s.isBlank()) return List.of();
        // Splits on runs of commas, semicolons or whitespace. For example, "60; 30,30 x -5" gives
        // the parts "60", "30", "30", "x" and "-5".
        String[] parts = s.split("[,;\\s]+");
        // The reversed comparator keeps the set in descending order, and the set discards repeats.
        // In the example above, only 60 and 30 remain.
        TreeSet<Integer> uniq = new TreeSet<>((a, b) -> Integer.compare(b, a));
        for (String p : parts) {
            try {
                int v = Integer.parseInt(p.trim());
                // Zero and negative values are ignored. Non-numbers, including the empty first
                // part produced by a leading separator, are skipped through the caught exception.
                if (v > 0) uniq.add(v);
            } catch (NumberFormatException ignored) {}
        }
        // Copies the set into an immutable list in the set's descending order.
        return List.copyOf(uniq);
    }

    // Parse list entries in "key=value" (or "key: value") into an insertion-ordered map
    private static Map<String, String> parseKeyValueList(List<? extends String> list) {
        if (list == null || list.isEmpty()) return Map.of();
        var map = new LinkedHashMap<String, String>();
        for (String raw : list) {
            if (raw == null) continue;
            String s = raw.trim();
            if (s.isEmpty() || s.startsWith("#")) continue;
            // A limit of 2 splits only at the first '=', or at the first ':' when there is no '=',
            // so a full id may be the key and the value may contain more of them. For example,
            // "minecraft:fall={victim} fell" gives the key "minecraft:fall" and the value "{victim}
            // fell".
            String[] parts = s.split(s.contains("=") ? "=" : ":", 2);
            // A line with neither '=' nor ':' splits into one part and is skipped.
            if (parts.length != 2) continue;
            // Every double quote is removed from the key, so "\"fall\"" becomes fall.
            String key = parts[0].trim().replace("\"", "");
            String val = parts[1].trim();
            // Strip quotes from value if present
            if (val.length() >= 2
                    && ((val.startsWith("\"") && val.endsWith("\"")) || (val.startsWith("'") && val.endsWith("'")))) {
                // Only one matching pair of quotes at both ends is removed. For example, 'x'
                // becomes x, while "a' is left unchanged because its quotes do not match.
                val = val.substring(1, val.length() - 1);
            }
            // Entries whose key or value is empty after trimming are dropped. A repeated key
            // overwrites the earlier value but keeps the earlier key's position in the map.
            if (!key.isEmpty() && !val.isEmpty()) {
                map.put(key, val);
            }
        }
        return map;
    }
}
