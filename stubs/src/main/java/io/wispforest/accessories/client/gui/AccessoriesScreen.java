// Stand-in for Accessories' screen (plain stand-in).
package io.wispforest.accessories.client.gui;

import net.minecraft.class_437;

public class AccessoriesScreen extends class_437 {}
