# Order-based plan: load, process, plan every work order, save, complete.
ec.loadData()

ec.process(ProcessorType.PLAN_INITIALIZER)
ec.process(ProcessorType.BOM_DEPTH_CALCULATOR)
ec.process(ProcessorType.WIP_CLOSER)
ec.process(ProcessorType.WIP_PROJECTOR)
ec.process(ProcessorType.STOCK_PROJECTOR)
ec.process(ProcessorType.ORDER_CONVERTER)

planner = DefaultOrderBasedPlanner(ec)
planner.sort()
planner.init()
while planner.next():
    planner.plan()
planner.done()

ec.saveData()
ec.setPlanStatus(PlanStatus.COMPLETED, True)
