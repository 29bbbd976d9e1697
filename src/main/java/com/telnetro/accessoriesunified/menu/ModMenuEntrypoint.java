/*
 * Registers with Mod Menu and builds a Cloth Config screen that edits ConfigStore's values. Each
 * entry starts from the current ConfigStore getter and writes back through a matching setter when
 * the user saves. ConfigStore.save then persists the result. The entries fall into two categories:
 * free-text slot fields for add, remove and amount, and per-group ordering plus a manual group
 * layout string. The screen stores only raw strings and leaves parsing of the comma- and
 * semicolon-separated text to ConfigStore.
 */
package com.telnetro.accessoriesunified.menu;

import com.telnetro.accessoriesunified.config.ConfigStore;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ModMenuEntrypoint implements ModMenuApi {
    /**
     * Group IDs that get an order field, in this order. "unsorted" has no case in displayGroup, so
     * it is labelled by the default branch.
     */
    private static final String[] GROUPS = {"arm", "chest", "feet", "head", "leg", "misc", "unsorted"};
    private static final String KNOWN_SLOTS = "Slots base do Accessories beta 49: anklet, back, belt, cape, charm, face, hand, hat, necklace, ring, shoes, wrist. Mods e data packs podem adicionar outros IDs.";

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() { return new ExplicitConfigScreenFactory(); }

    /**
     * Package-private so ExplicitConfigScreenFactory can reach it. A fresh screen is built on each
     * call, so reopening shows whatever ConfigStore holds at that moment.
     */
    static class_437 createConfigScreen(class_437 parentScreen) {
        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parentScreen)
            .setTitle(class_2561.method_43470("Accessories Unified Fix — Configuração"));

        ConfigCategory slotsCategory = builder.getOrCreateCategory(class_2561.method_43470("Slots"));
        ConfigCategory orderCategory = builder.getOrCreateCategory(class_2561.method_43470("Categorias e ordem"));
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        slotsCategory.addEntry(entryBuilder.startTextDescription(class_2561.method_43470(
                "DICA: separe vários IDs por vírgulas. Para desativar mais de um slot, escreva por exemplo: wrist, ring, face."
            )).setColor(0x55DDE0).build());

        slotsCategory.addEntry(entryBuilder.startTextDescription(class_2561.method_43470(KNOWN_SLOTS)).build());

        // The three slot fields hold free text with an empty string as the reset value; the 0–64
        // amount range in the tooltip is not enforced here.
        slotsCategory.addEntry(entryBuilder.startStrField(
                class_2561.method_43470("Adicionar slots personalizados"),
                ConfigStore.slotsToAddText())
            .setDefaultValue("")
            .setTooltip(class_2561.method_43470("Exemplo: ear, shoulder. Separe por vírgulas. Um slot novo começa com 1 espaço; ajuste a quantidade abaixo."))
            .setSaveConsumer(ConfigStore::setSlotsToAddText)
            .build());

        slotsCategory.addEntry(entryBuilder.startStrField(
                class_2561.method_43470("Desativar/remover slots existentes"),
                ConfigStore.slotsToRemoveText())
            .setDefaultValue("")
            .setTooltip(class_2561.method_43470(
                "Escreva um ou vários IDs separados por vírgulas. Exemplo: wrist, ring, face. Para reativar, remova o ID deste campo e salve."))
            .setSaveConsumer(ConfigStore::setSlotsToRemoveText)
            .build());

        slotsCategory.addEntry(entryBuilder.startStrField(
                class_2561.method_43470("Quantidade por slot (ID=quantidade)"),
                ConfigStore.slotAmountOverridesText())
            .setDefaultValue("")
            .setTooltip(class_2561.method_43470("Exemplo: ring=2, ear=1. Use 0 para desativar e 1–64 para definir quantos espaços o slot terá."))
            .setSaveConsumer(ConfigStore::setSlotAmountOverridesText)
            .build());

        orderCategory.addEntry(entryBuilder.startTextDescription(class_2561.method_43470(
                "Use números menores para mostrar uma categoria antes das outras. -1 mantém a ordem padrão do Accessories."
            )).setColor(0x55DDE0).build());

        // One integer field per group, with the lambda capturing the loop's group so each field
        // saves to its own key; typing 0 in the head field calls setGroupOrder("head", 0).
        for (String group : GROUPS) {
            orderCategory.addEntry(entryBuilder.startIntField(
                    class_2561.method_43470(displayGroup(group) + " — ordem (-1 = padrão)"),
                    ConfigStore.groupOrder(group))
                .setDefaultValue(-1)
                .setMin(-1)
                .setMax(10000)
                .setTooltip(class_2561.method_43470("-1 mantém a ordem padrão; 0 aparece primeiro, 1 depois, e assim por diante."))
                .setSaveConsumer(value -> ConfigStore.setGroupOrder(group, value))
                .build());
        }

        orderCategory.addEntry(entryBuilder.startStrField(
                class_2561.method_43470("Distribuição manual (grupo=slots)"),
                ConfigStore.groupLayout())
            .setDefaultValue("")
            .setTooltip(class_2561.method_43470(
                "Formato: head=hat,face;arm=hand,ring,wrist;misc=ear,shoulder. " +
                "Separe grupos com ; e slots com vírgulas. Isso move slots entre categorias."
            )).setSaveConsumer(ConfigStore::setGroupLayout)
            .build());

        // Runs after the entries' save consumers have updated ConfigStore, so the write sees every
        // edited value.
        builder.setSavingRunnable(ConfigStore::save);
        return builder.build();
    }

    /**
     * Maps a group ID to its on-screen label; any ID without a case, including "unsorted", gets
     * the uncategorised label.
     */
    private static String displayGroup(String group) {
        return switch (group) {
            case "head" -> "Cabeça";
            case "chest" -> "Peito";
            case "arm" -> "Braços";
            case "leg" -> "Pernas";
            case "feet" -> "Pés";
            case "misc" -> "Diversos";
            default -> "Sem categoria";
        };
    }
}
