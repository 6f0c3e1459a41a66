/*
 * Tests, through the event bus, how the mod reacts to player tick events near a storm's beam. load
 * creates the mod once and puts one storm at (0, 10, 0) in the shared level. The tick tests build
 * players with set impulses and look vectors, post a tick event, then check pose and velocity. A
 * further test reads mods.toml and compares its modId with the @Mod value.
 */
package com.renvoro.tractorbeamswimming;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent.Phase;
import net.minecraftforge.event.TickEvent.PlayerTickEvent;
import net.minecraftforge.fml.common.Mod;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TractorBeamSwimmingTest {
   /**
    * One level for all players, so every player built here sees the single storm that load adds.
    */
   private static final ClientLevel LEVEL = new ClientLevel();
   private static final Vec3 PLUS_Z = new Vec3(0.0D, 0.0D, 1.0D);
   private static final Vec3 VELOCITY = new Vec3(0.1D, -0.2D, 0.3D);

   // A player of another client, in the beam's level but not the local player.
   static class RemotePlayer extends Entity {
      final ClientLevel level = LEVEL;

      RemotePlayer() {
         super(new Vec3(0.0D, 0.0D, 0.0D));
         delta = VELOCITY;
      }
   }

   @BeforeAll
   static void load() {
      // Forge creates the mod once; EVENT_BUS is static, so a second instance would register twice.
      new TractorBeamSwimming();
      LEVEL.entities.add(new WitherStormEntity(new Vec3(0.0D, 10.0D, 0.0D)));
   }

   /**
    * Players stand at height 0, below the storm, at distance x from its axis; each starts with the
    * VELOCITY instance so assertSame can tell whether it was replaced.
    */
   private static LocalPlayer player(double x, float forward, float left, Vec3 look) {
      LocalPlayer player = new LocalPlayer(LEVEL, new Vec3(x, 0.0D, 0.0D));
      player.delta = VELOCITY;
      player.input.forwardImpulse = forward;
      player.input.leftImpulse = left;
      player.look = look;
      return player;
   }

   /**
    * Returns its argument so posting and asserting fit in one expression.
    */
   private static <E extends Entity> E tick(Phase phase, E player) throws Exception {
      MinecraftForge.EVENT_BUS.post(new PlayerTickEvent(phase, player));
      return player;
   }

   private static void assertVelocity(double x, double y, double z, Entity e) {
      assertEquals(x, e.delta.x, 1.0E-9D);
      assertEquals(y, e.delta.y, 1.0E-9D);
      assertEquals(z, e.delta.z, 1.0E-9D);
   }

   @Test
   void playerInBeamSwimsAndInputSteers() throws Exception {
      LocalPlayer forward = tick(Phase.END, player(1.0D, 1.0F, 0.0F, PLUS_Z));
      assertEquals(Pose.SWIMMING, forward.pose);
      // Forward 1 looking along +Z raises z from 0.3 to 0.385, by 0.085; x and y keep their
      // values.
      assertVelocity(0.1D, -0.2D, 0.385D, forward);
      // Left 1 with the same look raises x instead, from 0.1 to 0.185, by the same 0.085.
      assertVelocity(0.185D, -0.2D, 0.3D, tick(Phase.END, player(1.0D, 0.0F, 1.0F, PLUS_Z)));
   }

   @Test
   void onlyEndPhaseLocalPlayerInBeamWithInputIsMoved() throws Exception {
      for (Entity e : new Entity[] {tick(Phase.START, player(1.0D, 1.0F, 0.0F, PLUS_Z)),
            tick(Phase.END, player(5.0D, 1.0F, 0.0F, PLUS_Z)), tick(Phase.END, new RemotePlayer())}) {
         assertEquals(Pose.STANDING, e.pose);
         assertSame(VELOCITY, e.delta);
      }

      // An impulse of 0.0005 still yields the swimming pose but leaves the velocity object
      // unreplaced.
      LocalPlayer idle = tick(Phase.END, player(1.0D, 0.0005F, 0.0F, PLUS_Z));
      assertEquals(Pose.SWIMMING, idle.pose);
      assertSame(VELOCITY, idle.delta);

      // Looking straight down gives the same push along z as looking along +Z.
      assertVelocity(0.1D, -0.2D, 0.385D, tick(Phase.END, player(1.0D, 1.0F, 0.0F, new Vec3(0.0D, -1.0D, 0.0D))));
   }

   @Test
   void modsTomlNamesTheModId() throws Exception {
      try (InputStream in = getClass().getResourceAsStream("/META-INF/mods.toml")) {
         // Takes the first quoted value after modId.
         Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
         m.find();
         assertEquals(TractorBeamSwimming.class.getAnnotation(Mod.class).value(), m.group(1));
      }
   }
}
