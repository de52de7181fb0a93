/*
 * The whole exercise answer; size() counts the rows that AdapterExercise shows.
 */
package com.tellerel.sdk.beans

data class ExerciseBean(val data: ArrayList<Exercise>) {
    fun size() = data.size
}
