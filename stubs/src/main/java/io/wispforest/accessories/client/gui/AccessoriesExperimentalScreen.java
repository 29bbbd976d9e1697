// Stand-in for Accessories' experimental screen (plain stand-in).
package io.wispforest.accessories.client.gui;

import net.minecraft.class_437;

public class AccessoriesExperimentalScreen extends class_437 {}
