// Stand-in for the installer host: a condition attached to a wizard bean.
package com.installshield.wizard;

public abstract class WizardBeanCondition {
	private WizardBean wizardBean;

	void setWizardBean(WizardBean wizardBean) {
		this.wizardBean = wizardBean;
	}

	public WizardBean getWizardBean() {
		return wizardBean;
	}

	protected abstract boolean evaluateTrueCondition();

	public abstract String defaultName();

	public abstract String describe();

	public void build(WizardBuilderSupport support) {
	}
}
