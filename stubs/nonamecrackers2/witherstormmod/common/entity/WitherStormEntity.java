// Stand-in for the Wither Storm mod's storm entity.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class WitherStormEntity extends Entity implements WitherStormBase {
   public WitherStormEntity(Vec3 pos) {
      super(pos);
   }
}
