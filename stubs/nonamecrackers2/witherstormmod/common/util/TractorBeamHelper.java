// Stand-in for the Wither Storm mod's TractorBeamHelper: a storm's beam holds an entity that is
// no higher than the storm and within width blocks, horizontally, of its vertical axis.
package nonamecrackers2.witherstormmod.common.util;

import com.mojang.datafixers.util.Pair;
import net.minecraft.world.entity.Entity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class TractorBeamHelper {
   public static Pair<Boolean, Double> isInsideTractorBeam(Entity player, WitherStormEntity storm, double width) {
      double dx = player.pos.x - storm.pos.x;
      double dz = player.pos.z - storm.pos.z;
      double distance = Math.sqrt(dx * dx + dz * dz);
      return new Pair<>(player.pos.y <= storm.pos.y && distance <= width, distance);
   }
}
