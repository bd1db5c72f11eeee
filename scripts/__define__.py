# Runs before every plan script (PlanEngine.executeScript): the Java names the scripts use.
# ec (PlanEngine), mm (ModelManager) and pm (ProcessorManager) are bound by the engine.
from com.telnorio.t3series.fp.service.engine import PlanStatus
from com.telnorio.t3series.fp.processor import ProcessorType
from com.telnorio.t3series.fp.planner import DefaultOrderBasedPlanner
