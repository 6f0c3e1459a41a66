// Stand-in for Minecraft's Entity: a position, a delta movement, a look vector and a pose, with
// the SRG-named methods that the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class Entity {
   public Vec3 pos;
   public Vec3 delta = new Vec3(0.0D, 0.0D, 0.0D);
   public Vec3 look = new Vec3(0.0D, 0.0D, 1.0D);
   public Pose pose = Pose.STANDING;

   public Entity(Vec3 pos) {
      this.pos = pos;
   }

   public Vec3 m_20184_() {
      return delta;
   }

   public Vec3 m_20154_() {
      return look;
   }

   public void m_20256_(Vec3 delta) {
      this.delta = delta;
   }

   public void m_20124_(Pose pose) {
      this.pose = pose;
   }
}
