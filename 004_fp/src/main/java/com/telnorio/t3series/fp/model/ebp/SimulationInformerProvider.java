package com.telnorio.t3series.fp.model.ebp;

/**
 * 각 Entity(Resource, Route Container) 별 SimulationInformer를 반환하는 Interface
 */
public interface SimulationInformerProvider {

    /**
     * 각 Entity별 SimulationInformer를 생성하여 반환하는 메소드
     *
     * @param resource SimulationInformer를 보유할 Entity 객체
     * @return SimulationInformer 객체
     */
    SimulationInformer makeSimulationInformer(SimulationInformerHolder resource);

}
