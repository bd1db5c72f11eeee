package com.telnorio.t3series.fp.model.ebp;

import java.util.Collection;

/**
 * 각 Entity(Resource, Route Container) 별 SimulationInformer를 반환하는 Interface
 */
public interface SimulationInformerHolder {

    /**
     * Entity에서 수집한 SimulationInformer들을 반환하는 메소드
     *
     * @return SimulationInformer 객체
     */
    Collection<SimulationInformer> getSimulationInformers();

    /**
     * Entity에 SimulationInformer를 추가하는 메소드
     *
     * @param simulationInformer 특정 정보만 제공하는 Informer
     */
    void addSimulationInformer(SimulationInformer simulationInformer);

    /**
     * Entity에 추가되어 있는 SimulationInformer 중 지정된 Informer를 삭제하는 메소드
     *
     * @param simulationInformer 특정 정보 제공 Informer
     */
    void removeSimulationInformer(SimulationInformer simulationInformer);
}
