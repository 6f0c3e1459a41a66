// Stand-in for Minecraft's LocalPlayer: the client's own player, with its level under the SRG
// name that the mod reads, and its input.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Entity {
   public final ClientLevel f_108545_;
   public final Input input = new Input();

   public LocalPlayer(ClientLevel level, Vec3 pos) {
      super(pos);
      f_108545_ = level;
   }
}
