package `in`.soldatia.dlone.event_handling.model

/**
 * An event detail in the "content" form that CreateLCAFragment.getEventById reads with Gson:
 * `{content: {id, eventName, eventDate, dle, participant1..5, totalAttendees, attendImg1..5,
 * preparation: {id, setup1..3, intro1..3, format, keyParticipants, handouts, startDm1..2,
 * goodPractices1..5, improvements1..5, dishesShared1..5, experience1..5, tasted1..3,
 * biggestWin1..3, prize1..10}}}`. Every value is text; a key the reply leaves out keeps its empty
 * default, and preparation stays null when there is no preparation record.
 */
data class GetEventByIdResultModel(
    val content: Content = Content()
) {
    data class Content(
        val id: String = "",
        val eventName: String = "",
        val eventDate: String = "",
        val dle: String = "",
        val participant1: String = "",
        val participant2: String = "",
        val participant3: String = "",
        val participant4: String = "",
        val participant5: String = "",
        val totalAttendees: String = "",
        val attendImg1: String = "",
        val attendImg2: String = "",
        val attendImg3: String = "",
        val attendImg4: String = "",
        val attendImg5: String = "",
        val preparation: Preparation? = null
    )

    data class Preparation(
        val id: String = "",
        val setup1: String = "",
        val setup2: String = "",
        val setup3: String = "",
        val intro1: String = "",
        val intro2: String = "",
        val intro3: String = "",
        val format: String = "",
        val keyParticipants: String = "",
        val handouts: String = "",
        val startDm1: String = "",
        val startDm2: String = "",
        val goodPractices1: String = "",
        val goodPractices2: String = "",
        val goodPractices3: String = "",
        val goodPractices4: String = "",
        val goodPractices5: String = "",
        val improvements1: String = "",
        val improvements2: String = "",
        val improvements3: String = "",
        val improvements4: String = "",
        val improvements5: String = "",
        val dishesShared1: String = "",
        val dishesShared2: String = "",
        val dishesShared3: String = "",
        val dishesShared4: String = "",
        val dishesShared5: String = "",
        val experience1: String = "",
        val experience2: String = "",
        val experience3: String = "",
        val experience4: String = "",
        val experience5: String = "",
        val tasted1: String = "",
        val tasted2: String = "",
        val tasted3: String = "",
        val biggestWin1: String = "",
        val biggestWin2: String = "",
        val biggestWin3: String = "",
        val prize1: String = "",
        val prize2: String = "",
        val prize3: String = "",
        val prize4: String = "",
        val prize5: String = "",
        val prize6: String = "",
        val prize7: String = "",
        val prize8: String = "",
        val prize9: String = "",
        val prize10: String = ""
    )
}
