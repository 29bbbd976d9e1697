// Stand-in for Minecraft's screen (plain stand-in): the base class of every screen.
package net.minecraft;

public class class_437 {}
