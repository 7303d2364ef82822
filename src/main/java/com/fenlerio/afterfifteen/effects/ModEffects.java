/*
 * Declares the mod's two mob effects in a deferred register under the afterfifteen namespace;
 * RadiationSicknessEffect reads RADIATION_HALLUCINATIONS from here when it clears symptoms.
 */
package com.fenlerio.afterfifteen.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "afterfifteen");

    /**
     * Constructors are passed as suppliers, not called here.
     */
    public static final RegistryObject<MobEffect> RADIATION_SICKNESS =
            EFFECTS.register("radiation_sickness", RadiationSicknessEffect::new);

    public static final RegistryObject<MobEffect> RADIATION_HALLUCINATIONS =
            EFFECTS.register("radiation_hallucinations", RadiationHallucinationsEffect::new);
}
