// Example that does Forge's and the game's part, as no client runs here: it creates the mod as
// Forge would and ticks a local player under a storm at (0, 10, 0), moving it by its velocity.
// Arguments: forward and left impulses, look x, y and z, distance from the beam's axis.
package example;

import com.renvoro.tractorbeamswimming.TractorBeamSwimming;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent.Phase;
import net.minecraftforge.event.TickEvent.PlayerTickEvent;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class TractorBeamExample {
   public static void main(String[] args) throws Exception {
      if (args.length == 0) args = new String[] {"1", "0", "0", "0", "1", "0"};
      double[] a = new double[6];
      for (int i = 0; i < 6; i++) a[i] = Double.parseDouble(args[i]);

      new TractorBeamSwimming();
      ClientLevel level = new ClientLevel();
      level.entities.add(new WitherStormEntity(new Vec3(0.0D, 10.0D, 0.0D)));
      LocalPlayer player = new LocalPlayer(level, new Vec3(a[5], 0.0D, 0.0D));
      player.input.forwardImpulse = (float)a[0];
      player.input.leftImpulse = (float)a[1];
      player.look = new Vec3(a[2], a[3], a[4]);

      for (int tick = 1; tick <= 5; tick++) {
         player.pose = Pose.STANDING;
         MinecraftForge.EVENT_BUS.post(new PlayerTickEvent(Phase.START, player));
         Vec3 p = player.pos;
         Vec3 v = player.delta;
         player.pos = new Vec3(p.x + v.x, p.y + v.y, p.z + v.z);
         MinecraftForge.EVENT_BUS.post(new PlayerTickEvent(Phase.END, player));
         v = player.delta;
         System.out.printf("tick %d: %s, position (%.3f, %.3f, %.3f), velocity (%.3f, %.3f, %.3f)%n",
               tick, player.pose, player.pos.x, player.pos.y, player.pos.z, v.x, v.y, v.z);
      }
   }
}
