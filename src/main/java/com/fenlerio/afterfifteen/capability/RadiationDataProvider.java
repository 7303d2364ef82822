/*
 * Wraps one RadiationData and exposes it as the RADIATION_DATA capability, delegating NBT saving
 * and loading to it. ModCapabilities attaches a new provider to each Player, so every player owns
 * a separate instance.
 */
package com.fenlerio.afterfifteen.capability;

import com.fenlerio.afterfifteen.AfterFifteen;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.slf4j.Logger;

public class RadiationDataProvider implements ICapabilitySerializable<CompoundTag> {

    private static final Logger LOGGER = AfterFifteen.LOGGER;

    /**
     * Created eagerly; every lookup returns this same instance, and serializeNBT writes it.
     */
    private final IRadiationData radiationData = new RadiationData();
    private final LazyOptional<IRadiationData> lazyOptional = LazyOptional.of(() -> radiationData);

    @Override
    public CompoundTag serializeNBT() {
        return radiationData.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // On a null tag the data keeps its defaults and a warning is logged.
        if (tag != null) {
            radiationData.deserializeNBT(tag);
        } else {
            LOGGER.warn("Tag is null in deserializeNBT");
        }
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The side argument is ignored; any other capability gets an empty result.
        if (cap == ModCapabilities.RADIATION_DATA) {
            return lazyOptional.cast();
        }
        return LazyOptional.empty();
    }
}
