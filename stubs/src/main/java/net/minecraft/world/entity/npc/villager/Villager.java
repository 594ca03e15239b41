// Stand-in for Minecraft's Villager: trading with a player and its trade xp.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends Mob {
    private Player tradingPlayer;
    private int villagerXp;

    public Villager(EntityType<Villager> type, Level level) { super(type, level); }

    public void setTradingPlayer(Player player) { tradingPlayer = player; }

    public Player getTradingPlayer() { return tradingPlayer; }

    /** A completed trade: the villager earns its xp. */
    public void notifyTrade(MerchantOffer offer) {
        rewardTradeXp(offer);
    }

    protected void rewardTradeXp(MerchantOffer offer) { villagerXp += offer.xp(); }
}
