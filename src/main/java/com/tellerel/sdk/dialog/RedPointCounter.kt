package com.tellerel.sdk.dialog

import com.tellerel.sdk.beans.ExerciseBean
import com.tellerel.sdk.data.KyzhSpDatas

object RedPointCounter : (ExerciseBean) -> Unit {
    override fun invoke(exerciseBean: ExerciseBean) {
        // This overwrites rather than adds, so the stored number always equals the latest size.
        KyzhSpDatas.REDPOINTNUM = exerciseBean.size()
    }
}
