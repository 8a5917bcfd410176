/*
 * Room access for the training attendance tables. It holds the whole-table deletes and REPLACE
 * bulk inserts used by the download worker, and per-course lookups filtered by both trainingId and
 * courseId. It also updates edited courses, trainers and workforce, and keeps the queue of
 * attendance records that the upload worker reads and deletes.
 */
package `in`.soldatia.dlone.training_attendance.storage

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import `in`.soldatia.dlone.training_attendance.models.Course
import `in`.soldatia.dlone.training_attendance.models.Trainer
import `in`.soldatia.dlone.training_attendance.models.Training
import `in`.soldatia.dlone.training_attendance.models.TrainingAttendanceData
import `in`.soldatia.dlone.training_attendance.models.TrainingWorkforce

@Dao
interface TrainingAttendanceDao {

    // delete existing data and store new data
    @Query("DELETE FROM training")
    fun deleteAllTraining()

    @Query("DELETE FROM courses")
    fun deleteAllCourses()

    @Query("DELETE FROM trainer")
    fun deleteAllTrainer()

    @Query("DELETE FROM training_wf")
    fun deleteTrainingWF()


    /**
     * REPLACE overwrites any row whose primary key matches one being inserted, instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllTraining(listOfTrainings: ArrayList<Training>)

    @Query("SELECT * FROM training")
    fun getTrainingList(): List<Training>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllCourses(coursesList: ArrayList<Course>)

    /**
     * Returned as LiveData, so observers are updated when the courses table changes.
     */
    @Query("SELECT * FROM courses WHERE trainingId =:trainingId")
    fun getCoursesFromTraining(trainingId: Long): LiveData<List<Course>>

    @Query("SELECT * FROM courses WHERE courseHdrId =:id")
    fun getCourseById(id: Long): Course

    @Query("SELECT * FROM trainer WHERE trainingId=:trainingId AND courseId=:courseId")
    fun getTrainerFromCourse(trainingId: Long, courseId: Long): List<Trainer>

    @Update
    fun updateCourse(course: Course)


    @Update
    fun updateTrainers(list: List<Trainer>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllTrainers(trainersList: ArrayList<Trainer>)

    @Query("SELECT * FROM training_wf WHERE trainingId=:trainingId AND courseId=:courseId")
    fun getWorkforceFromCourse(trainingId: Long, courseId: Long): List<TrainingWorkforce>

    @Update
    fun updateWorkforce(list: List<TrainingWorkforce>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllWFss(workforceList: ArrayList<TrainingWorkforce>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTrainingAttendanceData(trainingAttendanceData: TrainingAttendanceData)

    @Query("SELECT * FROM trainingAttendanceData")
    fun getTrainingAttendanceData(): List<TrainingAttendanceData>

    /**
     * Removes exactly the rows passed in, matched by primary key; rows inserted after they were
     * read are untouched.
     */
    @Delete
    fun deleteSyncedAttendanceData(data: List<TrainingAttendanceData>)
}
