/*
 * Holds one plan-loading error under a model code: the model it came from, the cause model, the
 * cause code and a description. toList flattens these four into a list of strings.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.List;

public class PlanLoadErrorModel extends Model<PlanLoadErrorModel> {

  private static final long serialVersionUID = -7341760010746839138L;
  private String fromModel;
  private String causeModel;
  private String causeCode;
  private String description;

  public PlanLoadErrorModel(String code, String fromModel, String causeModel, String causeCode, String description) {
    super(code);
    setFromModel(fromModel);
    setCauseCode(causeCode);
    setCauseModel(causeModel);
    setDescription(description);
  }

  public void setCauseCode(String causeCode) {
    this.causeCode = causeCode;
  }

  public void setCauseModel(String causeModel) {
    this.causeModel = causeModel;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setFromModel(String fromModel) {
    this.fromModel = fromModel;
  }

  /**
   * make errors information list
   *
   * @return errors information list
   */
  public List<String> toList() {
    // The positions are fixed as source model, cause model, cause code, description; null fields
    // stay as null entries, so the list always has four elements.
    List<String> list = new ArrayList<>();
    list.add(0, fromModel);
    list.add(1, causeModel);
    list.add(2, causeCode);
    list.add(3, description);

    return list;
  }
}
