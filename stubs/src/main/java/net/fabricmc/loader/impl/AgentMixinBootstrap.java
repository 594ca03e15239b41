// Stand-in for Fabric Loader's mixin service bootstrap: names the agent's mixin service.
package net.fabricmc.loader.impl;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class AgentMixinBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "FabricAgent"; }
    @Override public String getServiceClassName() { return AgentMixinService.class.getName(); }
    @Override public void bootstrap() {}
}
