// Stand-in for Forge's TickEvent: the phase and, for PlayerTickEvent, the player, in the fields
// that the mod reads by name.
package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;

public class TickEvent {
   public enum Phase {
      START, END
   }

   public final Phase phase;

   public TickEvent(Phase phase) {
      this.phase = phase;
   }

   public static class PlayerTickEvent extends TickEvent {
      public final Entity player;

      public PlayerTickEvent(Phase phase, Entity player) {
         super(phase);
         this.player = player;
      }
   }
}
