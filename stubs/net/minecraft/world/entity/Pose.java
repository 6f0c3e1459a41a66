// Stand-in for Minecraft's Pose: the poses that the mod and the example set.
package net.minecraft.world.entity;

public enum Pose {
   STANDING, SWIMMING
}
