package com.samsung.knox.securefolder.common.constant

/*
	Single: ViewModels must be always same instance, utilize Singleton
	Factory: Generate new one when requiring
	Provisioning: Coming SF setup flow, will be destroyed after done
*/
enum class ViewModelStoreType {
	Single,
	Factory,
	Provisioning,
	RCP
}
