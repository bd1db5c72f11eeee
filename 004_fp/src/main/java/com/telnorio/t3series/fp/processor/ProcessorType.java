/*
 * Lists the built-in processor kinds, each tied to the fully qualified name of its implementation
 * class in this package. ProcessorManager loads each name with Class.forName to build its standard
 * pools. The constant names are the strings that getProcessor(String) and addProcessor match
 * through valueOf.
 */
package com.telnorio.t3series.fp.processor;

public enum ProcessorType {
	PLAN_INITIALIZER(PlanInitializer.class.getName()), 
	WORK_ORDER_INITIALIZER(WorkOrderInitializer.class.getName()), 
	BOM_DEPTH_CALCULATOR(BomDepthCalculator.class.getName()), 
	ORDER_CONVERTER(OrderConverter.class.getName()), 
	WIP_PROJECTOR(WorkInProcessProjector.class.getName()), 
	WIP_CLOSER(WorkInProcessCloser.class.getName()), 
	WIP_CONTAINER_RETURNER_EBP(WorkInProcessContainerReturnerEventBased.class.getName()), 
	STOCK_PROJECTOR(StockProjectionWorkOrderGenerator.class.getName()), 
	STOCK_PROJECTOR_EBP(StockProjectionWorkOrderGeneratorEventBased.class.getName()), 
	SHIFT_SCHEDULER(ShiftScheduler.class.getName()), 
	PROVIDER_GENERATOR(ProviderGeneratorOrderBased.class.getName()), 
	PROVIDER_GENERATOR_EBP(ProviderGeneratorEventBased.class.getName()),
	PROVIDER_GENERATOR_DUAL(ProviderGeneratorDual.class.getName()),
	ABSOLUTE_PLANNER(AbsolutePlanner.class.getName()), 
	TAT_PLANNER(TurnAroundTimePlanner.class.getName()), 
	FORWARD_PLANNER(ForwardPlanner.class.getName()), 
	BACKWARD_PLANNER(BackwardPlanner.class.getName()), 
	BEST_PLANNER(BestPlanner.class.getName()), 
	PROBLEM_CHASER(ProblemChaser.class.getName());
	
	/**
	 * Taken from a class literal, so this string stays in step with the class when it is renamed
	 * or moved.
	 */
	private final String className;
	
	private ProcessorType(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}
	
	
}
