(define (domain lights)
  (:types light)
  (:predicates (on ?l - light))
  (:action switch-on
    :parameters (?l - light)
    :precondition (not (on ?l))
    :effect (on ?l)))
