// Stand-in for Minecraft's LootTable: pools of weighted item entries with set_count, read from the game's JSON format.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonArray());
    private static final Random RANDOM = new Random();

    private final JsonArray pools;

    private LootTable(JsonArray pools) { this.pools = pools; }

    /** Reads a table from the class path; a missing table is EMPTY. */
    public static LootTable load(String resource) {
        InputStream in = ClassLoader.getSystemResourceAsStream(resource);
        if (in == null) return EMPTY;
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        return new LootTable(json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray());
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement poolElement : pools) {
            JsonObject pool = poolElement.getAsJsonObject();
            JsonArray entries = pool.getAsJsonArray("entries");
            int total = 0;
            for (JsonElement entry : entries) total += weight(entry.getAsJsonObject());
            // Unlike Minecraft, conditions, bonus_rolls, quality and luck are ignored, so an
            // entry's chance rests on its weight alone.
            for (int roll = number(pool.get("rolls")); roll > 0 && total > 0; roll--) {
                int pick = RANDOM.nextInt(total);
                for (JsonElement element : entries) {
                    JsonObject entry = element.getAsJsonObject();
                    pick -= weight(entry);
                    if (pick < 0) {
                        // A picked tag, table or other non-item entry uses up the roll but adds
                        // nothing, unlike Minecraft, which expands it.
                        if (entry.get("type").getAsString().endsWith("item")) items.add(item(entry));
                        break;
                    }
                }
            }
        }
        items.removeIf(ItemStack::isEmpty);
        return items;
    }

    private static ItemStack item(JsonObject entry) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString()));
        ItemStack stack = new ItemStack(item);
        if (entry.has("functions")) {
            for (JsonElement function : entry.getAsJsonArray("functions")) {
                JsonObject f = function.getAsJsonObject();
                // Only set_count applies; unlike Minecraft, all other functions are skipped.
                if (f.get("function").getAsString().endsWith("set_count")) stack.setCount(number(f.get("count")));
            }
        }
        return stack;
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    /** A constant, or a uniform {"min", "max"} range. */
    private static int number(JsonElement value) {
        if (value == null) return 1;
        // Only constants and uniform ranges work; other Minecraft number providers, such as
        // binomial, fail here.
        if (value.isJsonPrimitive()) return (int) value.getAsFloat();
        JsonObject range = value.getAsJsonObject();
        int min = (int) range.get("min").getAsFloat();
        return min + RANDOM.nextInt((int) range.get("max").getAsFloat() - min + 1);
    }
}
